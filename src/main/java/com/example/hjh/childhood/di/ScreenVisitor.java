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
 * One visit overload per screen class: adapters, activities and fragments. Java picks the overload
 * from the argument's compile-time type, so the argument must be typed as the concrete class. An
 * argument typed only as a supertype such as Activity matches no overload and will not compile.
 * The interface has no default methods, so adding an overload forces every implementer to add the
 * matching method.
 */
public interface ScreenVisitor {
    /**
     * Each overload stands alone. Removing one breaks every caller that passes that type.
     */
    void visit(PhotoPagerAdapter screen);

    void visit(OrderAdapter screen);

    void visit(PrintBookAdapter screen);

    void visit(PrintBookAdapter2 screen);

    void visit(CircleAdapter2 screen);

    void visit(ClassAdapter2 screen);

    /**
     * Each class may appear only once, because two overloads with the same parameter type will not
     * compile.
     */
    void visit(AboutActivity screen);

    void visit(AddChildActivity screen);

    void visit(AdmitSchoolActivity screen);

    void visit(AdressActivity screen);

    void visit(AlbumActivity screen);

    void visit(AlbumDetailActivity screen);

    void visit(AllChildActivity screen);

    void visit(AllGrowActivity screen);

    void visit(AllPicActivity screen);

    void visit(AreaActivity screen);

    void visit(BindActivity screen);

    void visit(BindPhoneActivity screen);

    void visit(ChangePasActivity screen);

    void visit(ChangePhoneActivity screen);

    void visit(ChildActivity screen);

    void visit(ChooseAblumActivity screen);

    void visit(ChooseIdentityActivity screen);

    void visit(ChoosePicActivity screen);

    void visit(ChooseTypeActivity screen);

    void visit(ChooseUserActivity screen);

    void visit(CircleDetailActivity screen);

    void visit(ClassDetailActivity screen);

    void visit(ClassesActivity screen);

    void visit(CommentActivity screen);

    void visit(CommonLoginActivity screen);

    void visit(CompleteClassActivity screen);

    void visit(CompleteInfoActivtiy screen);

    void visit(CompleteMakeActivity screen);

    void visit(CreateAlbumActivity screen);

    void visit(CreateCircleActivity screen);

    void visit(DetailActivity screen);

    void visit(EditAlbumActivity screen);

    void visit(EditClassActivity screen);

    void visit(FabActivity screen);


    void visit(InviteActivity screen);

    void visit(JoinClassActivity screen);

    void visit(JoinSchoolActivity screen);

    void visit(LoginActivity screen);

    void visit(MainActivity screen);

    void visit(MakeActivity screen);

    void visit(MyCommentActivity screen);

    void visit(MyGrowActivity screen);

    void visit(PasswordActivity screen);

    void visit(PayActivity screen);

    void visit(PayPicActivity screen);

    void visit(PersonalSettingActivity screen);


    void visit(PrintActivity screen);

    void visit(PrintListActivity screen);

    void visit(ReplacePicActivity screen);

    void visit(SearchActivity screen);

    void visit(SecurityActivity screen);

    void visit(SettingActivity screen);

    void visit(ShareClassActivity screen);

    void visit(TypeActivity screen);

    /**
     * Fragments need their own entries, since no overload takes a common base type.
     */
    void visit(FindFragment screen);

    void visit(GrowFragment screen);

    void visit(MyFragment screen);

    void visit(TimeFragment screen);

    /**
     * WXEntryActivity sits in the wxapi package but is handled here like any other screen.
     */
    void visit(WXEntryActivity screen);

    /**
     * From here on the entries are not in alphabetical order. Search the whole list for an
     * existing overload before adding one.
     */
    void visit(FaceStatisticsActivity screen);

    void visit(AllClassMakeActivity screen);

    void visit(AllModelActivity screen);

    void visit(ChooseModelActivity screen);

    void visit(ChooseMusicActivity screen);

    void visit(ChoosePageActivity screen);

    void visit(DoInviteActivity screen);

    /**
     * Parameter names change from here on. Only the parameter type takes part in overload
     * selection.
     */
    void visit(PreviewActivity previewActivity);

    void visit(ClassMakeInfoActivity classMakeInfoActivity);

    void visit(ModelActivity modelActivity);

    void visit(BookActivity bookActivity);

    void visit(ChooseChildActivity chooseChildActivity);

    void visit(RemakeActivity remakeActivity);

    void visit(PicActivity picActivity);

    void visit(PayCarActivity payCarActivity);
}
