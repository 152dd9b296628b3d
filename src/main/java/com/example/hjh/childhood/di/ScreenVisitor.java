/*
 * Declares, for each screen type imported from the adapter, ui, ui.fragment and wxapi packages, an
 * abstract inject and a default visit whose only step is calling that inject. The interface keeps
 * no state and every method returns void, so any effect lands on the argument or on the
 * implementer's own fields. Control runs from the caller to visit to inject with no checks,
 * logging or exception handling between them. Java fixes the overload at compile time and then
 * dispatches at run time to the implementer's inject body.
 */
package com.example.hjh.childhood.di;

import com.example.hjh.childhood.adapter.PhotoPagerAdapter;
import com.example.hjh.childhood.adapter.OrderAdapter;
import com.example.hjh.childhood.adapter.PrintBookAdapter;
import com.example.hjh.childhood.adapter.PrintBookAdapter2;
import com.example.hjh.childhood.adapter.CircleAdapter2;
import com.example.hjh.childhood.adapter.ClassAdapter2;
import com.example.hjh.childhood.ui.AboutActivity;
import com.example.hjh.childhood.ui.AddChildActivity;
import com.example.hjh.childhood.ui.AdmitSchoolActivity;
import com.example.hjh.childhood.ui.AdressActivity;
import com.example.hjh.childhood.ui.AlbumActivity;
import com.example.hjh.childhood.ui.AlbumDetailActivity;
import com.example.hjh.childhood.ui.AllChildActivity;
import com.example.hjh.childhood.ui.AllClassMakeActivity;
import com.example.hjh.childhood.ui.AllGrowActivity;
import com.example.hjh.childhood.ui.AllModelActivity;
import com.example.hjh.childhood.ui.AllPicActivity;
import com.example.hjh.childhood.ui.AreaActivity;
import com.example.hjh.childhood.ui.BindActivity;
import com.example.hjh.childhood.ui.BindPhoneActivity;
import com.example.hjh.childhood.ui.BookActivity;
import com.example.hjh.childhood.ui.ChangePasActivity;
import com.example.hjh.childhood.ui.ChangePhoneActivity;
import com.example.hjh.childhood.ui.ChildActivity;
import com.example.hjh.childhood.ui.ChooseAblumActivity;
import com.example.hjh.childhood.ui.ChooseChildActivity;
import com.example.hjh.childhood.ui.ChooseIdentityActivity;
import com.example.hjh.childhood.ui.ChooseModelActivity;
import com.example.hjh.childhood.ui.ChooseMusicActivity;
import com.example.hjh.childhood.ui.ChoosePageActivity;
import com.example.hjh.childhood.ui.ChoosePicActivity;
import com.example.hjh.childhood.ui.ChooseTypeActivity;
import com.example.hjh.childhood.ui.ChooseUserActivity;
import com.example.hjh.childhood.ui.CircleDetailActivity;
import com.example.hjh.childhood.ui.ClassDetailActivity;
import com.example.hjh.childhood.ui.ClassMakeInfoActivity;
import com.example.hjh.childhood.ui.ClassesActivity;
import com.example.hjh.childhood.ui.CommentActivity;
import com.example.hjh.childhood.ui.CommonLoginActivity;
import com.example.hjh.childhood.ui.CompleteClassActivity;
import com.example.hjh.childhood.ui.CompleteInfoActivtiy;
import com.example.hjh.childhood.ui.CompleteMakeActivity;
import com.example.hjh.childhood.ui.CreateAlbumActivity;
import com.example.hjh.childhood.ui.CreateCircleActivity;
import com.example.hjh.childhood.ui.DetailActivity;
import com.example.hjh.childhood.ui.DoInviteActivity;
import com.example.hjh.childhood.ui.EditAlbumActivity;
import com.example.hjh.childhood.ui.EditClassActivity;
import com.example.hjh.childhood.ui.FabActivity;
import com.example.hjh.childhood.ui.FaceStatisticsActivity;
import com.example.hjh.childhood.ui.InviteActivity;
import com.example.hjh.childhood.ui.JoinClassActivity;
import com.example.hjh.childhood.ui.JoinSchoolActivity;
import com.example.hjh.childhood.ui.LoginActivity;
import com.example.hjh.childhood.ui.MainActivity;
import com.example.hjh.childhood.ui.MakeActivity;
import com.example.hjh.childhood.ui.ModelActivity;
import com.example.hjh.childhood.ui.MyCommentActivity;
import com.example.hjh.childhood.ui.MyGrowActivity;
import com.example.hjh.childhood.ui.PasswordActivity;
import com.example.hjh.childhood.ui.PayActivity;
import com.example.hjh.childhood.ui.PayCarActivity;
import com.example.hjh.childhood.ui.PayPicActivity;
import com.example.hjh.childhood.ui.PersonalSettingActivity;
import com.example.hjh.childhood.ui.PicActivity;
import com.example.hjh.childhood.ui.PreviewActivity;
import com.example.hjh.childhood.ui.PrintActivity;
import com.example.hjh.childhood.ui.PrintListActivity;
import com.example.hjh.childhood.ui.RemakeActivity;
import com.example.hjh.childhood.ui.ReplacePicActivity;
import com.example.hjh.childhood.ui.SearchActivity;
import com.example.hjh.childhood.ui.SecurityActivity;
import com.example.hjh.childhood.ui.SettingActivity;
import com.example.hjh.childhood.ui.ShareClassActivity;
import com.example.hjh.childhood.ui.TypeActivity;
import com.example.hjh.childhood.ui.fragment.FindFragment;
import com.example.hjh.childhood.ui.fragment.GrowFragment;
import com.example.hjh.childhood.ui.fragment.MyFragment;
import com.example.hjh.childhood.ui.fragment.TimeFragment;
import com.example.hjh.childhood.wxapi.WXEntryActivity;

/**
 * One inject and one visit overload per screen class: adapters, activities and fragments. Java
 * picks the overload from the argument's compile-time type, so the argument must be typed as the
 * concrete class. An argument typed only as a supertype such as Activity matches no overload and
 * will not compile.
 * Each screen has an inject overload, which the component implements, and a default visit
 * overload that forwards to it, so callers may use either name. Adding an overload forces every
 * implementer to add the matching inject method.
 */
public interface ScreenVisitor {
    /**
     * Types from the adapter package lead the list; they pair exactly like the activity and
     * fragment types, since only the parameter type decides the overload.
     */
    void inject(PhotoPagerAdapter screen);

    /**
     * visit has no try block, so whatever inject throws for this adapter reaches the caller of
     * visit unchanged.
     */
    default void visit(PhotoPagerAdapter screen) { inject(screen); }

    /**
     * With this many abstract methods the interface is not functional, so a lambda or method
     * reference cannot implement it; a full class is required.
     */
    void inject(OrderAdapter screen);

    /**
     * An implementer may override this default; that override then decides whether inject runs at
     * all for an OrderAdapter.
     */
    default void visit(OrderAdapter screen) { inject(screen); }

    void inject(PrintBookAdapter screen);

    /**
     * A null held in a PrintBookAdapter-typed variable compiles and goes straight to inject, while
     * a bare null literal matches many overloads and fails to compile as ambiguous.
     */
    default void visit(PrintBookAdapter screen) { inject(screen); }

    void inject(PrintBookAdapter2 screen);

    /**
     * If PrintBookAdapter2 extended PrintBookAdapter, an argument typed as PrintBookAdapter2 would
     * choose this more specific overload, and one typed as the parent would choose the parent's.
     */
    default void visit(PrintBookAdapter2 screen) { inject(screen); }

    void inject(CircleAdapter2 screen);

    /**
     * CircleAdapter2 and ClassAdapter2 each need their own pair; a shared supertype would not let
     * one overload serve both.
     */
    default void visit(CircleAdapter2 screen) { inject(screen); }

    void inject(ClassAdapter2 screen);

    default void visit(ClassAdapter2 screen) { inject(screen); }

    /**
     * Activity types start here; the order of declarations has no effect on which overload Java
     * selects.
     */
    void inject(AboutActivity screen);

    /**
     * Inside visit, inject(screen) is resolved against the same parameter type, so it always
     * reaches the AboutActivity inject and never another overload.
     */
    default void visit(AboutActivity screen) { inject(screen); }

    void inject(AddChildActivity screen);

    default void visit(AddChildActivity screen) { inject(screen); }

    void inject(AdmitSchoolActivity screen);

    default void visit(AdmitSchoolActivity screen) { inject(screen); }

    void inject(AdressActivity screen);

    default void visit(AdressActivity screen) { inject(screen); }

    void inject(AlbumActivity screen);

    /**
     * An unlisted subclass of AlbumActivity, passed with its own type, falls to this overload
     * because it is the most specific one that applies.
     */
    default void visit(AlbumActivity screen) { inject(screen); }

    void inject(AlbumDetailActivity screen);

    default void visit(AlbumDetailActivity screen) { inject(screen); }

    void inject(AllChildActivity screen);

    default void visit(AllChildActivity screen) { inject(screen); }

    /**
     * Each inject receives the screen reference, not a copy, so changes the implementer makes to
     * that object stay visible to the screen after the call.
     */
    void inject(AllGrowActivity screen);

    default void visit(AllGrowActivity screen) { inject(screen); }

    void inject(AllPicActivity screen);

    default void visit(AllPicActivity screen) { inject(screen); }

    void inject(AreaActivity screen);

    default void visit(AreaActivity screen) { inject(screen); }

    void inject(BindActivity screen);

    default void visit(BindActivity screen) { inject(screen); }

    void inject(BindPhoneActivity screen);

    default void visit(BindPhoneActivity screen) { inject(screen); }

    void inject(ChangePasActivity screen);

    default void visit(ChangePasActivity screen) { inject(screen); }

    void inject(ChangePhoneActivity screen);

    default void visit(ChangePhoneActivity screen) { inject(screen); }

    /**
     * Any inject that calls visit on its own argument loops through this default until
     * StackOverflowError, and ChildActivity is no exception.
     */
    void inject(ChildActivity screen);

    default void visit(ChildActivity screen) { inject(screen); }

    void inject(ChooseAblumActivity screen);

    default void visit(ChooseAblumActivity screen) { inject(screen); }

    void inject(ChooseIdentityActivity screen);

    default void visit(ChooseIdentityActivity screen) { inject(screen); }

    void inject(ChoosePicActivity screen);

    default void visit(ChoosePicActivity screen) { inject(screen); }

    void inject(ChooseTypeActivity screen);

    default void visit(ChooseTypeActivity screen) { inject(screen); }

    void inject(ChooseUserActivity screen);

    default void visit(ChooseUserActivity screen) { inject(screen); }

    void inject(CircleDetailActivity screen);

    default void visit(CircleDetailActivity screen) { inject(screen); }

    /**
     * A second inject taking ClassDetailActivity, even with another return type, is a duplicate
     * signature and fails to compile, so each type can appear only once.
     */
    void inject(ClassDetailActivity screen);

    default void visit(ClassDetailActivity screen) { inject(screen); }

    void inject(ClassesActivity screen);

    default void visit(ClassesActivity screen) { inject(screen); }

    void inject(CommentActivity screen);

    default void visit(CommentActivity screen) { inject(screen); }

    void inject(CommonLoginActivity screen);

    default void visit(CommonLoginActivity screen) { inject(screen); }

    void inject(CompleteClassActivity screen);

    default void visit(CompleteClassActivity screen) { inject(screen); }

    void inject(CompleteInfoActivtiy screen);

    default void visit(CompleteInfoActivtiy screen) { inject(screen); }

    void inject(CompleteMakeActivity screen);

    default void visit(CompleteMakeActivity screen) { inject(screen); }

    void inject(CreateAlbumActivity screen);

    default void visit(CreateAlbumActivity screen) { inject(screen); }

    void inject(CreateCircleActivity screen);

    default void visit(CreateCircleActivity screen) { inject(screen); }

    /**
     * DetailActivity's pair is as bare as the rest: visit adds one call frame and nothing else.
     */
    void inject(DetailActivity screen);

    default void visit(DetailActivity screen) { inject(screen); }

    void inject(EditAlbumActivity screen);

    default void visit(EditAlbumActivity screen) { inject(screen); }

    void inject(EditClassActivity screen);

    default void visit(EditClassActivity screen) { inject(screen); }

    /**
     * Every visit body here is the same single statement, so a change meant for all screens has to
     * be repeated in every default or placed in the inject implementations.
     */
    void inject(FabActivity screen);

    default void visit(FabActivity screen) { inject(screen); }


    void inject(InviteActivity screen);

    default void visit(InviteActivity screen) { inject(screen); }

    void inject(JoinClassActivity screen);

    default void visit(JoinClassActivity screen) { inject(screen); }

    void inject(JoinSchoolActivity screen);

    default void visit(JoinSchoolActivity screen) { inject(screen); }

    /**
     * A LoginActivity held as Activity needs a cast first, such as (LoginActivity) a, and a cast
     * to the wrong class throws ClassCastException at run time.
     */
    void inject(LoginActivity screen);

    default void visit(LoginActivity screen) { inject(screen); }

    /**
     * Nothing in the interface checks that the same MainActivity is not injected twice; a repeat
     * call simply runs inject again.
     */
    void inject(MainActivity screen);

    default void visit(MainActivity screen) { inject(screen); }

    void inject(MakeActivity screen);

    default void visit(MakeActivity screen) { inject(screen); }

    void inject(MyCommentActivity screen);

    default void visit(MyCommentActivity screen) { inject(screen); }

    void inject(MyGrowActivity screen);

    default void visit(MyGrowActivity screen) { inject(screen); }

    void inject(PasswordActivity screen);

    default void visit(PasswordActivity screen) { inject(screen); }

    /**
     * No method is synchronized and there is no shared state here, so how concurrent calls for
     * PayActivity behave depends entirely on the implementer.
     */
    void inject(PayActivity screen);

    default void visit(PayActivity screen) { inject(screen); }

    void inject(PayPicActivity screen);

    default void visit(PayPicActivity screen) { inject(screen); }

    void inject(PersonalSettingActivity screen);

    default void visit(PersonalSettingActivity screen) { inject(screen); }


    void inject(PrintActivity screen);

    default void visit(PrintActivity screen) { inject(screen); }

    void inject(PrintListActivity screen);

    default void visit(PrintListActivity screen) { inject(screen); }

    void inject(ReplacePicActivity screen);

    default void visit(ReplacePicActivity screen) { inject(screen); }

    /**
     * No overload declares a throws clause, so checked exceptions cannot leave inject and an
     * implementer must handle or wrap them.
     */
    void inject(SearchActivity screen);

    default void visit(SearchActivity screen) { inject(screen); }

    void inject(SecurityActivity screen);

    default void visit(SecurityActivity screen) { inject(screen); }

    void inject(SettingActivity screen);

    default void visit(SettingActivity screen) { inject(screen); }

    void inject(ShareClassActivity screen);

    default void visit(ShareClassActivity screen) { inject(screen); }

    void inject(TypeActivity screen);

    default void visit(TypeActivity screen) { inject(screen); }

    /**
     * Fragment types from ui.fragment start here and pair the same way as activities; the caller
     * passes the fragment object itself, typed as FindFragment.
     */
    void inject(FindFragment screen);

    default void visit(FindFragment screen) { inject(screen); }

    void inject(GrowFragment screen);

    default void visit(GrowFragment screen) { inject(screen); }

    void inject(MyFragment screen);

    default void visit(MyFragment screen) { inject(screen); }

    void inject(TimeFragment screen);

    default void visit(TimeFragment screen) { inject(screen); }

    /**
     * The wxapi-package type takes the same pair; its package plays no part in overload choice.
     */
    void inject(WXEntryActivity screen);

    default void visit(WXEntryActivity screen) { inject(screen); }

    /**
     * The types from here on sit outside the package grouping above, which has no effect, since
     * placement never affects resolution.
     */
    void inject(FaceStatisticsActivity screen);

    default void visit(FaceStatisticsActivity screen) { inject(screen); }

    void inject(AllClassMakeActivity screen);

    default void visit(AllClassMakeActivity screen) { inject(screen); }

    void inject(AllModelActivity screen);

    default void visit(AllModelActivity screen) { inject(screen); }

    void inject(ChooseModelActivity screen);

    default void visit(ChooseModelActivity screen) { inject(screen); }

    void inject(ChooseMusicActivity screen);

    default void visit(ChooseMusicActivity screen) { inject(screen); }

    void inject(ChoosePageActivity screen);

    default void visit(ChoosePageActivity screen) { inject(screen); }

    void inject(DoInviteActivity screen);

    default void visit(DoInviteActivity screen) { inject(screen); }

    /**
     * Parameter names switch from screen to names like previewActivity; names are not part of a
     * signature, so callers and implementers are unaffected.
     */
    void inject(PreviewActivity previewActivity);

    default void visit(PreviewActivity previewActivity) { inject(previewActivity); }

    void inject(ClassMakeInfoActivity classMakeInfoActivity);

    default void visit(ClassMakeInfoActivity classMakeInfoActivity) { inject(classMakeInfoActivity); }

    void inject(ModelActivity modelActivity);

    default void visit(ModelActivity modelActivity) { inject(modelActivity); }

    void inject(BookActivity bookActivity);

    default void visit(BookActivity bookActivity) { inject(bookActivity); }

    void inject(ChooseChildActivity chooseChildActivity);

    default void visit(ChooseChildActivity chooseChildActivity) { inject(chooseChildActivity); }

    void inject(RemakeActivity remakeActivity);

    default void visit(RemakeActivity remakeActivity) { inject(remakeActivity); }

    void inject(PicActivity picActivity);

    default void visit(PicActivity picActivity) { inject(picActivity); }

    void inject(PayCarActivity payCarActivity);

    /**
     * Removing any pair, this one included, breaks every call site that passes that screen type,
     * unless another overload accepts one of its supertypes.
     */
    default void visit(PayCarActivity payCarActivity) { inject(payCarActivity); }
}
