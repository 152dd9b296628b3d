/*
 * Wires one network service provider into each activity, fragment and adapter that has an inject
 * overload here, by building one members injector per target type while the object is constructed.
 * A Builder collects an AppModule, which is required, and a NetModule, which falls back to a new
 * instance, then hands itself to the private constructor. Construction runs initialize and then
 * initializeRemake. They first chain the application, OkHttp client, Retrofit and ChildhoodApi
 * providers from the two modules, then create each injector from a no-op supertype injector and
 * that one ChildhoodApi provider. After construction no field is reassigned, and each inject
 * overload only forwards its argument to the matching injector.
 */
package com.example.hjh.childhood.di;

import android.app.Application;

import com.example.hjh.childhood.adapter.CircleAdapter2;
import com.example.hjh.childhood.adapter.CircleAdapter_MembersInjector;
import com.example.hjh.childhood.adapter.ClassAdapter2;
import com.example.hjh.childhood.adapter.ClassAdapter_MembersInjector;
import com.example.hjh.childhood.adapter.OrderAdapter;
import com.example.hjh.childhood.adapter.OrderAdapter_MembersInjector;
import com.example.hjh.childhood.adapter.PhotoPagerAdapter;
import com.example.hjh.childhood.adapter.PhotoPagerAdapter_MembersInjector;
import com.example.hjh.childhood.adapter.PrintBookAdapter;
import com.example.hjh.childhood.adapter.PrintBookAdapter2;
import com.example.hjh.childhood.adapter.PrintBookAdapter_MembersInjector;
import com.example.hjh.childhood.adapter.PrintBookAdapter_MembersInjector2;
import com.example.hjh.childhood.di2.AppModule;
import com.example.hjh.childhood.di2.AppModuleProvideApplicationFactory;
import com.example.hjh.childhood.di2.NetModule;
import com.example.hjh.childhood.di2.NetModuleProvideApiServiceFactory;
import com.example.hjh.childhood.di2.NetModuleProvideOkHttpClientFactory;
import com.example.hjh.childhood.di2.NetModuleProvideRetrofitFactory;
import com.example.hjh.childhood.service.ChildhoodApi;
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
import com.example.hjh.childhood.ui.AboutActivity_MembersInjector;
import com.example.hjh.childhood.ui.AddChildActivityInjector;
import com.example.hjh.childhood.ui.AdmitSchoolActivityInjector;
import com.example.hjh.childhood.ui.AdressActivityInjector;
import com.example.hjh.childhood.ui.AlbumActivityInjector;
import com.example.hjh.childhood.ui.AlbumDetailActivityInjector;
import com.example.hjh.childhood.ui.AllPicActivityInjector;
import com.example.hjh.childhood.ui.AllChildActivityInjector;
import com.example.hjh.childhood.ui.AllClassMakeActivityInjector;
import com.example.hjh.childhood.ui.AllGrowActivityInjector;
import com.example.hjh.childhood.ui.AllModelActivityInjector;
import com.example.hjh.childhood.ui.AreaActivityMembersInjector;
import com.example.hjh.childhood.ui.BindActivityMembersInjector;
import com.example.hjh.childhood.ui.BindPhoneActivityMembersInjector;
import com.example.hjh.childhood.ui.BookActivityMembersInjector;
import com.example.hjh.childhood.ui.ChangePasActivityMembersInjector;
import com.example.hjh.childhood.ui.ChangePhoneActivityMembersInjector;
import com.example.hjh.childhood.ui.ChildActivityMembersInjector;
import com.example.hjh.childhood.ui.ChooseAblumActivityMembersInjector;
import com.example.hjh.childhood.ui.ChooseChildActivityMembersInjector;
import com.example.hjh.childhood.ui.ChooseIdentityActivityMembersInjector;
import com.example.hjh.childhood.ui.ChooseModelActivityMembersInjector;
import com.example.hjh.childhood.ui.ChooseMusicActivityMembersInjector;
import com.example.hjh.childhood.ui.ChoosePageActivityMembersInjector;
import com.example.hjh.childhood.ui.ChoosePicActivityMembersInjector;
import com.example.hjh.childhood.ui.ChooseTypeActivityMembersInjector;
import com.example.hjh.childhood.ui.ChooseUserActivity_MembersInjector;
import com.example.hjh.childhood.ui.CircleDetailActivity_MembersInjector;
import com.example.hjh.childhood.ui.ClassDetailActivity_MembersInjector;
import com.example.hjh.childhood.ui.ClassMakeInfoActivity_MembersInjector;
import com.example.hjh.childhood.ui.ClassesActivity_MembersInjector;
import com.example.hjh.childhood.ui.CommentActivityInjector;
import com.example.hjh.childhood.ui.CommonLoginActivityInjector;
import com.example.hjh.childhood.ui.CompleteClassActivityInjector;
import com.example.hjh.childhood.ui.CompleteInfoActivityInjector;
import com.example.hjh.childhood.ui.CompleteMakeActivityInjector;
import com.example.hjh.childhood.ui.CreateAlbumActivityInjector;
import com.example.hjh.childhood.ui.CreateCircleActivityInjector;
import com.example.hjh.childhood.ui.DetailActivityInjector;
import com.example.hjh.childhood.ui.DoInviteActivityInjector;
import com.example.hjh.childhood.ui.EditAlbumActivityInjector;
import com.example.hjh.childhood.ui.EditClassActivityInjector;
import com.example.hjh.childhood.ui.FabActivityInjector;
import com.example.hjh.childhood.ui.FaceStatisticsActivityInjector;
import com.example.hjh.childhood.ui.InviteActivityInjector;
import com.example.hjh.childhood.ui.JoinClassActivityInjector;
import com.example.hjh.childhood.ui.JoinSchoolActivityInjector;
import com.example.hjh.childhood.ui.LoginActivityInjector;
import com.example.hjh.childhood.ui.MainActivityInjector;
import com.example.hjh.childhood.ui.MakeActivityInjector;
import com.example.hjh.childhood.ui.ModelActivityInjector;
import com.example.hjh.childhood.ui.MyCommentActivityInjector;
import com.example.hjh.childhood.ui.MyGrowActivityInjector;
import com.example.hjh.childhood.ui.PasswordActivityInjector;
import com.example.hjh.childhood.ui.PayActivityInjector;
import com.example.hjh.childhood.ui.PayCarActivityInjector;
import com.example.hjh.childhood.ui.PayPicActivityInjector;
import com.example.hjh.childhood.ui.PersonalSettingActivityInjector;
import com.example.hjh.childhood.ui.PicActivityInjector;
import com.example.hjh.childhood.ui.PreviewActivityInjector;
import com.example.hjh.childhood.ui.PrintActivityInjector;
import com.example.hjh.childhood.ui.PrintListActivityInjector;
import com.example.hjh.childhood.ui.RemakeActivityInjector;
import com.example.hjh.childhood.ui.ReplacePicActivityInjector;
import com.example.hjh.childhood.ui.SearchActivityInjector;
import com.example.hjh.childhood.ui.SecurityActivityInjector;
import com.example.hjh.childhood.ui.SettingActivityInjector;
import com.example.hjh.childhood.ui.ShareClassActivityInjector;
import com.example.hjh.childhood.ui.TypeActivityInjector;
import com.example.hjh.childhood.ui.fragment.FindFragment;
import com.example.hjh.childhood.ui.fragment.FindFragment_MembersInjector;
import com.example.hjh.childhood.ui.fragment.GrowFragment;
import com.example.hjh.childhood.ui.fragment.GrowFragment_MembersInjector;
import com.example.hjh.childhood.ui.fragment.MyFragment;
import com.example.hjh.childhood.ui.fragment.MyFragment_MembersInjector;
import com.example.hjh.childhood.ui.fragment.TimeFragment;
import com.example.hjh.childhood.ui.fragment.TimeFragment_MembersInjector;
import com.example.hjh.childhood.wxapi.WXEntryActivity;
import com.example.hjh.childhood.wxapi.WXEntryActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements ScreenVisitor by holding one MembersInjector per injectable type plus the four
 * providers that lead to ChildhoodApi. Instances exist only through Builder.build, because the
 * constructor is private, and build returns them typed as ScreenVisitor.
 */
public final class AppComponentImpl implements ScreenVisitor {
  /**
   * The injector fields are declared in a different order from the one initialize assigns them in,
   * and declaration order has no effect. Each field is written once during construction and read
   * by exactly one inject overload.
   */
  private MembersInjector<BindActivity> bindActivityInjector;

  private MembersInjector<PicActivity> picActivityInjector;

  private MembersInjector<ChangePasActivity> changePasActivityInjector;

  private MembersInjector<PrintActivity> printActivityInjector;

  private MembersInjector<SecurityActivity> securityActivityInjector;

  private MembersInjector<AllClassMakeActivity> allClassMakeActivityInjector;

  private MembersInjector<CompleteMakeActivity> completeMakeActivityInjector;

  private MembersInjector<EditAlbumActivity> editAlbumActivityInjector;

  private MembersInjector<MyCommentActivity> myCommentActivityInjector;

  private MembersInjector<AlbumDetailActivity> albumDetailActivityInjector;

  private MembersInjector<ClassesActivity> classesActivityInjector;

  private MembersInjector<CompleteClassActivity> completeClassActivityInjector;

  private MembersInjector<AdmitSchoolActivity> admitSchoolActivityInjector;

  private MembersInjector<CreateCircleActivity> createCircleActivityInjector;

  private MembersInjector<ClassDetailActivity> classDetailActivityInjector;

  private MembersInjector<EditClassActivity> editClassActivityInjector;

  private MembersInjector<ChooseUserActivity> chooseUserActivityInjector;

  private MembersInjector<AddChildActivity> addChildActivityInjector;

  private MembersInjector<JoinSchoolActivity> joinSchoolActivityInjector;

  private MembersInjector<JoinClassActivity> joinClassActivityInjector;

  private MembersInjector<SearchActivity> searchActivityInjector;

  private MembersInjector<MyGrowActivity> myGrowActivityInjector;

  private MembersInjector<ChooseTypeActivity> chooseTypeActivityInjector;

  private MembersInjector<ChooseChildActivity> chooseChildActivityInjector;

  private MembersInjector<AllChildActivity> allChildActivityInjector;

  private MembersInjector<ChoosePageActivity> choosePageActivityInjector;

  private MembersInjector<PayCarActivity> payCarActivityInjector;

  private MembersInjector<WXEntryActivity> wxEntryActivityInjector;

  private MembersInjector<BindPhoneActivity> bindPhoneActivityInjector;

  private MembersInjector<ModelActivity> modelActivityInjector;

  private MembersInjector<ReplacePicActivity> replacePicActivityInjector;

  private MembersInjector<DoInviteActivity> doInviteActivityInjector;

  private MembersInjector<RemakeActivity> remakeActivityInjector;

  private MembersInjector<ChoosePicActivity> choosePicActivityInjector;

  private MembersInjector<ChooseModelActivity> chooseModelActivityInjector;

  private MembersInjector<CreateAlbumActivity> createAlbumActivityInjector;

  private MembersInjector<CompleteInfoActivtiy> completeInfoActivityInjector;

  private MembersInjector<CircleDetailActivity> circleDetailActivityInjector;

  private MembersInjector<ChooseMusicActivity> chooseMusicActivityInjector;

  private MembersInjector<TypeActivity> typeActivityInjector;

  private MembersInjector<ChooseIdentityActivity> chooseIdentityActivityInjector;

  private MembersInjector<PreviewActivity> previewActivityInjector;

  private MembersInjector<MakeActivity> makeActivityInjector;

  private MembersInjector<PayActivity> payActivityInjector;

  private MembersInjector<PayPicActivity> payPicActivityInjector;

  private MembersInjector<ShareClassActivity> shareClassActivityInjector;

  private MembersInjector<ClassMakeInfoActivity> classMakeInfoActivityInjector;

  private MembersInjector<AboutActivity> aboutActivityInjector;

  private MembersInjector<SettingActivity> settingActivityInjector;

  private MembersInjector<InviteActivity> inviteActivityInjector;

  private MembersInjector<BookActivity> bookActivityInjector;

  private MembersInjector<FaceStatisticsActivity> faceStatisticsActivityInjector;

  /**
   * This field and the five after it hold the adapter injectors. Match them to their adapter by
   * the type parameter rather than by the field name: PhotoPagerAdapter here, then ClassAdapter2,
   * CircleAdapter2, PrintBookAdapter, PrintBookAdapter2 and OrderAdapter.
   */
  private MembersInjector<PhotoPagerAdapter> profileStoreInjector;

  private MembersInjector<ClassAdapter2> reportBuilderInjector;

  private MembersInjector<CircleAdapter2> uploadManagerInjector;

  private MembersInjector<PrintBookAdapter> shareHelperInjector;

  private MembersInjector<PrintBookAdapter2> locationTrackerInjector;

  private MembersInjector<OrderAdapter> notificationSenderInjector;

  private MembersInjector<PrintListActivity> printListActivityInjector;

  /**
   * Supplies the Application from AppModule. In this class it is read only by the Retrofit factory
   * in initialize, and no injector receives it.
   */
  private Provider<Application> applicationProvider;

  /**
   * Built from the NetModule alone, and in this class it is consumed only by the Retrofit factory.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Combines the NetModule with the application and OkHttp providers, and only serviceProvider
   * reads it.
   */
  private Provider<Retrofit> retrofitProvider;

  /**
   * The one dependency handed to every injector in this class, so all screens, fragments and
   * adapters draw their ChildhoodApi from this same provider. No caching wrapper is added around
   * it here, so whether successive get calls share an instance depends on the factory and the
   * NetModule method, not on this class.
   */
  private Provider<ChildhoodApi> serviceProvider;

  private MembersInjector<LoginActivity> loginActivityInjector;

  private MembersInjector<TimeFragment> timeFragmentInjector;

  private MembersInjector<GrowFragment> growFragmentInjector;

  private MembersInjector<FindFragment> findFragmentInjector;

  private MembersInjector<MyFragment> myFragmentInjector;

  private MembersInjector<AllGrowActivity> allGrowActivityInjector;

  private MembersInjector<AllModelActivity> allModelActivityInjector;

  private MembersInjector<ChooseAblumActivity> chooseAblumActivityInjector;

  private MembersInjector<MainActivity> mainActivityInjector;

  private MembersInjector<PersonalSettingActivity> personalSettingActivityInjector;

  private MembersInjector<ChildActivity> childActivityInjector;

  private MembersInjector<DetailActivity> detailActivityInjector;

  private MembersInjector<FabActivity> fabActivityInjector;

  private MembersInjector<AdressActivity> adressActivityInjector;

  private MembersInjector<AreaActivity> areaActivityInjector;

  private MembersInjector<PasswordActivity> passwordActivityInjector;

  private MembersInjector<AlbumActivity> albumActivityInjector;

  private MembersInjector<CommentActivity> commentActivityInjector;

  private MembersInjector<AllPicActivity> allPicActivityInjector;

  private MembersInjector<CommonLoginActivity> commonLoginActivityInjector;

  private MembersInjector<ChangePhoneActivity> changePhoneActivityInjector;

  /**
   * Reached only from Builder.build, which has already checked appModule and filled in
   * serverModule. Both module fields are therefore non-null when the two initialize steps read
   * them.
   */
  private AppComponentImpl(Builder builder) {
    // This check runs only when the JVM has assertions enabled. With them off, a null builder
    // would instead fail with a NullPointerException at the first builder.appModule read inside
    // initialize. In practice build always passes itself.
    assert builder != null;
    // initialize must run first, because initializeRemake reads serviceProvider, which initialize
    // assigns. Swapping these two calls would pass null into RemakeActivityInjector.create.
    initialize(builder);
    // Once this call returns, every field of the class has been assigned, so no inject overload
    // can meet an unset injector on an object that build handed out.
    initializeRemake(builder);
  }

  /**
   * The only way to obtain a Builder. Each call returns a fresh one with no modules set, so
   * components built from separate builders share none of the providers or injectors created
   * during construction.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds the provider chain and then every injector except RemakeActivity's. The statement order
   * is a dependency order: each create call receives the provider fields as they stand at that
   * moment, and a later assignment would not reach an injector already built. The annotation
   * suppresses unchecked warnings for the generic calls in the body.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // AppModule feeds only this provider, and nothing else in the class reads builder.appModule.
    this.applicationProvider = AppModuleProvideApplicationFactory.create(builder.appModule);

    // Must be assigned before retrofitProvider, because the Retrofit factory receives this field's
    // current value. Moving this statement below that one would hand the factory null.
    this.okHttpClientProvider =
        NetModuleProvideOkHttpClientFactory.create(builder.serverModule);

    // The Retrofit factory takes the NetModule plus the two providers above, so both must already
    // be assigned. For example, placing this statement first would pass null for both
    // applicationProvider and okHttpClientProvider.
    this.retrofitProvider =
        NetModuleProvideRetrofitFactory.create(
            builder.serverModule, applicationProvider, okHttpClientProvider);

    // ChildhoodApi comes from the NetModule and the Retrofit provider. This must be assigned
    // before any injector below, since each injector is created with the value serviceProvider
    // holds at its own create call.
    this.serviceProvider =
        NetModuleProvideApiServiceFactory.create(builder.serverModule, retrofitProvider);

    // Every injector from here on is built the same way. It takes a no-op MembersInjector as the
    // supertype injector, which does nothing when called, and the shared serviceProvider as its
    // only other argument.
    this.loginActivityInjector =
        LoginActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    // The fragment injectors for TimeFragment, GrowFragment, FindFragment and MyFragment are built
    // exactly like the activity ones, so fragments receive the same ChildhoodApi provider as the
    // screens.
    this.timeFragmentInjector =
        TimeFragment_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.growFragmentInjector =
        GrowFragment_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.findFragmentInjector =
        FindFragment_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.myFragmentInjector =
        MyFragment_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.allGrowActivityInjector =
        AllGrowActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.allModelActivityInjector =
        AllModelActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    // ChooseAblumActivityMembersInjector is one of the factories with a MembersInjector suffix.
    // The suffix makes no difference to behaviour, because every factory here gets the same two
    // arguments.
    this.chooseAblumActivityInjector =
        ChooseAblumActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.mainActivityInjector =
        MainActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.personalSettingActivityInjector =
        PersonalSettingActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.childActivityInjector =
        ChildActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.detailActivityInjector =
        DetailActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.fabActivityInjector =
        FabActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.adressActivityInjector =
        AdressActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.areaActivityInjector =
        AreaActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.passwordActivityInjector =
        PasswordActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.albumActivityInjector =
        AlbumActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.commentActivityInjector =
        CommentActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.allPicActivityInjector =
        AllPicActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.commonLoginActivityInjector =
        CommonLoginActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.changePhoneActivityInjector =
        ChangePhoneActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    // None of these create calls reads another injector field, so the injectors can be reordered
    // among themselves. Only the provider assignments above must stay ahead of all of them.
    this.bindActivityInjector =
        BindActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.picActivityInjector =
        PicActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.changePasActivityInjector =
        ChangePasActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.printActivityInjector =
        PrintActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.securityActivityInjector =
        SecurityActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.allClassMakeActivityInjector =
        AllClassMakeActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.completeMakeActivityInjector =
        CompleteMakeActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.editAlbumActivityInjector =
        EditAlbumActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.myCommentActivityInjector =
        MyCommentActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.albumDetailActivityInjector =
        AlbumDetailActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.classesActivityInjector =
        ClassesActivity_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.completeClassActivityInjector =
        CompleteClassActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.admitSchoolActivityInjector =
        AdmitSchoolActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.createCircleActivityInjector =
        CreateCircleActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.classDetailActivityInjector =
        ClassDetailActivity_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.editClassActivityInjector =
        EditClassActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.chooseUserActivityInjector =
        ChooseUserActivity_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.addChildActivityInjector =
        AddChildActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.joinSchoolActivityInjector =
        JoinSchoolActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.joinClassActivityInjector =
        JoinClassActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.searchActivityInjector =
        SearchActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.myGrowActivityInjector =
        MyGrowActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.chooseTypeActivityInjector =
        ChooseTypeActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.chooseChildActivityInjector =
        ChooseChildActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.allChildActivityInjector =
        AllChildActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.choosePageActivityInjector =
        ChoosePageActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.choosePicActivityInjector =
        ChoosePicActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.chooseModelActivityInjector =
        ChooseModelActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.createAlbumActivityInjector =
        CreateAlbumActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.completeInfoActivityInjector =
        CompleteInfoActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.circleDetailActivityInjector =
        CircleDetailActivity_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.chooseMusicActivityInjector =
        ChooseMusicActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.typeActivityInjector =
        TypeActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.chooseIdentityActivityInjector =
        ChooseIdentityActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.previewActivityInjector =
        PreviewActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.makeActivityInjector =
        MakeActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.payActivityInjector =
        PayActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.payPicActivityInjector =
        PayPicActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.shareClassActivityInjector =
        ShareClassActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.classMakeInfoActivityInjector =
        ClassMakeInfoActivity_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.aboutActivityInjector =
        AboutActivity_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.settingActivityInjector =
        SettingActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.inviteActivityInjector =
        InviteActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.bookActivityInjector =
        BookActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.faceStatisticsActivityInjector =
        FaceStatisticsActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    // Adapters are injected from the same serviceProvider as the screens. This first adapter
    // injector belongs to PhotoPagerAdapter, although the field is named profileStoreInjector.
    this.profileStoreInjector =
        PhotoPagerAdapter_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.reportBuilderInjector =
        ClassAdapter_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.uploadManagerInjector =
        CircleAdapter_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.shareHelperInjector =
        PrintBookAdapter_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    // PrintBookAdapter2 gets its injector from PrintBookAdapter_MembersInjector2, not from the
    // PrintBookAdapter factory above, so the two adapter types are injected independently.
    this.locationTrackerInjector =
        PrintBookAdapter_MembersInjector2.create(MembersInjectors.noOp(), serviceProvider);

    this.notificationSenderInjector =
        OrderAdapter_MembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    // PrintListActivity is an activity, but its injector is assigned here among the adapter
    // injectors, right after OrderAdapter's. Where it sits in this block makes no difference.
    this.printListActivityInjector =
        PrintListActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    // The remaining injectors of initialize follow the adapter block. As with the others, they
    // depend only on serviceProvider having been set earlier.
    this.payCarActivityInjector =
        PayCarActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.wxEntryActivityInjector =
        WXEntryActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.bindPhoneActivityInjector =
        BindPhoneActivityMembersInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.modelActivityInjector =
        ModelActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.replacePicActivityInjector =
        ReplacePicActivityInjector.create(MembersInjectors.noOp(), serviceProvider);

    this.doInviteActivityInjector =
        DoInviteActivityInjector.create(MembersInjectors.noOp(), serviceProvider);
  }

  /**
   * A second construction step that holds only the RemakeActivity injector. It relies on
   * initialize having assigned serviceProvider; called first, it would hand RemakeActivityInjector
   * a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initializeRemake(final Builder builder) {
    this.remakeActivityInjector =
        RemakeActivityInjector.create(MembersInjectors.noOp(), serviceProvider);
  }

  /**
   * Each overload is chosen at compile time from the argument's static type, and it forwards the
   * object to the injector built for that type. For example, a subclass of LoginActivity held in a
   * LoginActivity variable goes through loginActivityInjector. This injector is the first one
   * initialize creates.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityInjector.injectMembers(loginActivity);
  }

  /**
   * Nothing here is tied to a lifecycle, so a fragment's injected members stay unset until its own
   * code calls this overload.
   */
  @Override
  public void inject(TimeFragment timeFragment) {
    timeFragmentInjector.injectMembers(timeFragment);
  }

  @Override
  public void inject(GrowFragment growFragment) {
    growFragmentInjector.injectMembers(growFragment);
  }

  @Override
  public void inject(FindFragment findFragment) {
    findFragmentInjector.injectMembers(findFragment);
  }

  @Override
  public void inject(MyFragment myFragment) {
    myFragmentInjector.injectMembers(myFragment);
  }

  /**
   * This class neither records nor prevents repeated calls. Calling this twice on one activity
   * runs the AllGrowActivity injector twice.
   */
  @Override
  public void inject(AllGrowActivity allGrowActivity) {
    allGrowActivityInjector.injectMembers(allGrowActivity);
  }

  @Override
  public void inject(AllModelActivity allModelActivity) {
    allModelActivityInjector.injectMembers(allModelActivity);
  }

  /**
   * Uses the injector made by ChooseAblumActivityMembersInjector. The parameter type is spelled
   * ChooseAblumActivity, which is the spelling any caller must use.
   */
  @Override
  public void inject(ChooseAblumActivity chooseAblumActivity) {
    chooseAblumActivityInjector.injectMembers(chooseAblumActivity);
  }

  /**
   * Like every overload here, this is a single delegation with no null check of its own. What
   * happens for a null argument is decided by the injector, not by this class.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(PersonalSettingActivity personalSettingActivity) {
    personalSettingActivityInjector.injectMembers(personalSettingActivity);
  }

  @Override
  public void inject(ChildActivity childActivity) {
    childActivityInjector.injectMembers(childActivity);
  }

  @Override
  public void inject(DetailActivity detailActivity) {
    detailActivityInjector.injectMembers(detailActivity);
  }

  @Override
  public void inject(FabActivity fabActivity) {
    fabActivityInjector.injectMembers(fabActivity);
  }

  /**
   * Forwards to the injector from AdressActivityInjector. The type name is used exactly as
   * spelled, and a differently spelled class would have no overload here.
   */
  @Override
  public void inject(AdressActivity adressActivity) {
    adressActivityInjector.injectMembers(adressActivity);
  }

  @Override
  public void inject(AreaActivity areaActivity) {
    areaActivityInjector.injectMembers(areaActivity);
  }

  @Override
  public void inject(PasswordActivity passwordActivity) {
    passwordActivityInjector.injectMembers(passwordActivity);
  }

  @Override
  public void inject(AlbumActivity albumActivity) {
    albumActivityInjector.injectMembers(albumActivity);
  }

  @Override
  public void inject(CommentActivity commentActivity) {
    commentActivityInjector.injectMembers(commentActivity);
  }

  @Override
  public void inject(AllPicActivity allPicActivity) {
    allPicActivityInjector.injectMembers(allPicActivity);
  }

  @Override
  public void inject(CommonLoginActivity commonLoginActivity) {
    commonLoginActivityInjector.injectMembers(commonLoginActivity);
  }

  @Override
  public void inject(ChangePhoneActivity changePhoneActivity) {
    changePhoneActivityInjector.injectMembers(changePhoneActivity);
  }

  /**
   * BindActivity's injector was the first one assigned after the fragment and early activity block
   * in initialize. That position matters only for readability, not for behaviour.
   */
  @Override
  public void inject(BindActivity bindActivity) {
    bindActivityInjector.injectMembers(bindActivity);
  }

  @Override
  public void inject(PicActivity picActivity) {
    picActivityInjector.injectMembers(picActivity);
  }

  @Override
  public void inject(ChangePasActivity changePasActivity) {
    changePasActivityInjector.injectMembers(changePasActivity);
  }

  @Override
  public void inject(PrintActivity printActivity) {
    printActivityInjector.injectMembers(printActivity);
  }

  @Override
  public void inject(SecurityActivity securityActivity) {
    securityActivityInjector.injectMembers(securityActivity);
  }

  @Override
  public void inject(AllClassMakeActivity allClassMakeActivity) {
    allClassMakeActivityInjector.injectMembers(allClassMakeActivity);
  }

  @Override
  public void inject(CompleteMakeActivity completeMakeActivity) {
    completeMakeActivityInjector.injectMembers(completeMakeActivity);
  }

  @Override
  public void inject(EditAlbumActivity editAlbumActivity) {
    editAlbumActivityInjector.injectMembers(editAlbumActivity);
  }

  @Override
  public void inject(MyCommentActivity myCommentActivity) {
    myCommentActivityInjector.injectMembers(myCommentActivity);
  }

  @Override
  public void inject(AlbumDetailActivity albumDetailActivity) {
    albumDetailActivityInjector.injectMembers(albumDetailActivity);
  }

  /**
   * Delegates to the injector from ClassesActivity_MembersInjector, one of the factories whose
   * name uses an underscore. It is created with the same two arguments as all the rest.
   */
  @Override
  public void inject(ClassesActivity classesActivity) {
    classesActivityInjector.injectMembers(classesActivity);
  }

  @Override
  public void inject(CompleteClassActivity completeClassActivity) {
    completeClassActivityInjector.injectMembers(completeClassActivity);
  }

  @Override
  public void inject(AdmitSchoolActivity admitSchoolActivity) {
    admitSchoolActivityInjector.injectMembers(admitSchoolActivity);
  }

  @Override
  public void inject(CreateCircleActivity createCircleActivity) {
    createCircleActivityInjector.injectMembers(createCircleActivity);
  }

  @Override
  public void inject(ClassDetailActivity classDetailActivity) {
    classDetailActivityInjector.injectMembers(classDetailActivity);
  }

  @Override
  public void inject(EditClassActivity editClassActivity) {
    editClassActivityInjector.injectMembers(editClassActivity);
  }

  @Override
  public void inject(ChooseUserActivity chooseUserActivity) {
    chooseUserActivityInjector.injectMembers(chooseUserActivity);
  }

  @Override
  public void inject(AddChildActivity addChildActivity) {
    addChildActivityInjector.injectMembers(addChildActivity);
  }

  @Override
  public void inject(JoinSchoolActivity joinSchoolActivity) {
    joinSchoolActivityInjector.injectMembers(joinSchoolActivity);
  }

  @Override
  public void inject(JoinClassActivity joinClassActivity) {
    joinClassActivityInjector.injectMembers(joinClassActivity);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    searchActivityInjector.injectMembers(searchActivity);
  }

  @Override
  public void inject(MyGrowActivity myGrowActivity) {
    myGrowActivityInjector.injectMembers(myGrowActivity);
  }

  @Override
  public void inject(ChooseTypeActivity chooseTypeActivity) {
    chooseTypeActivityInjector.injectMembers(chooseTypeActivity);
  }

  @Override
  public void inject(ChooseChildActivity chooseChildActivity) {
    chooseChildActivityInjector.injectMembers(chooseChildActivity);
  }

  @Override
  public void inject(AllChildActivity allChildActivity) {
    allChildActivityInjector.injectMembers(allChildActivity);
  }

  @Override
  public void inject(ChoosePageActivity choosePageActivity) {
    choosePageActivityInjector.injectMembers(choosePageActivity);
  }

  @Override
  public void inject(PayCarActivity payCarActivity) {
    payCarActivityInjector.injectMembers(payCarActivity);
  }

  /**
   * WXEntryActivity is the one target in the wxapi package rather than in the ui, ui.fragment or
   * adapter packages. It still receives the same serviceProvider-based injector as every screen.
   */
  @Override
  public void inject(WXEntryActivity wXEntryActivity) {
    wxEntryActivityInjector.injectMembers(wXEntryActivity);
  }

  @Override
  public void inject(BindPhoneActivity bindPhoneActivity) {
    bindPhoneActivityInjector.injectMembers(bindPhoneActivity);
  }

  @Override
  public void inject(ModelActivity modelActivity) {
    modelActivityInjector.injectMembers(modelActivity);
  }

  @Override
  public void inject(ReplacePicActivity replacePicActivity) {
    replacePicActivityInjector.injectMembers(replacePicActivity);
  }

  @Override
  public void inject(DoInviteActivity doInviteActivity) {
    doInviteActivityInjector.injectMembers(doInviteActivity);
  }

  /**
   * This injector is the one set in initializeRemake rather than in initialize. Because the
   * constructor runs both steps before returning, it is assigned before any caller can reach this
   * method.
   */
  @Override
  public void inject(RemakeActivity remakeActivity) {
    remakeActivityInjector.injectMembers(remakeActivity);
  }

  @Override
  public void inject(ChoosePicActivity choosePicActivity) {
    choosePicActivityInjector.injectMembers(choosePicActivity);
  }

  @Override
  public void inject(ChooseModelActivity chooseModelActivity) {
    chooseModelActivityInjector.injectMembers(chooseModelActivity);
  }

  @Override
  public void inject(CreateAlbumActivity createAlbumActivity) {
    createAlbumActivityInjector.injectMembers(createAlbumActivity);
  }

  /**
   * The parameter type is spelled CompleteInfoActivtiy, while its injector is held in
   * completeInfoActivityInjector and built by CompleteInfoActivityInjector. Search for both
   * spellings when tracing this path.
   */
  @Override
  public void inject(CompleteInfoActivtiy completeInfoActivtiy) {
    completeInfoActivityInjector.injectMembers(completeInfoActivtiy);
  }

  @Override
  public void inject(CircleDetailActivity circleDetailActivity) {
    circleDetailActivityInjector.injectMembers(circleDetailActivity);
  }

  @Override
  public void inject(ChooseMusicActivity chooseMusicActivity) {
    chooseMusicActivityInjector.injectMembers(chooseMusicActivity);
  }

  @Override
  public void inject(TypeActivity typeActivity) {
    typeActivityInjector.injectMembers(typeActivity);
  }

  @Override
  public void inject(ChooseIdentityActivity chooseIdentityActivity) {
    chooseIdentityActivityInjector.injectMembers(chooseIdentityActivity);
  }

  @Override
  public void inject(PreviewActivity previewActivity) {
    previewActivityInjector.injectMembers(previewActivity);
  }

  @Override
  public void inject(MakeActivity makeActivity) {
    makeActivityInjector.injectMembers(makeActivity);
  }

  @Override
  public void inject(PayActivity payActivity) {
    payActivityInjector.injectMembers(payActivity);
  }

  @Override
  public void inject(PayPicActivity payPicActivity) {
    payPicActivityInjector.injectMembers(payPicActivity);
  }

  @Override
  public void inject(ShareClassActivity shareClassActivity) {
    shareClassActivityInjector.injectMembers(shareClassActivity);
  }

  @Override
  public void inject(ClassMakeInfoActivity classMakeInfoActivity) {
    classMakeInfoActivityInjector.injectMembers(classMakeInfoActivity);
  }

  @Override
  public void inject(AboutActivity aboutActivity) {
    aboutActivityInjector.injectMembers(aboutActivity);
  }

  @Override
  public void inject(SettingActivity settingActivity) {
    settingActivityInjector.injectMembers(settingActivity);
  }

  @Override
  public void inject(InviteActivity inviteActivity) {
    inviteActivityInjector.injectMembers(inviteActivity);
  }

  @Override
  public void inject(BookActivity bookActivity) {
    bookActivityInjector.injectMembers(bookActivity);
  }

  @Override
  public void inject(FaceStatisticsActivity faceStatisticsActivity) {
    faceStatisticsActivityInjector.injectMembers(faceStatisticsActivity);
  }

  /**
   * PhotoPagerAdapter objects pass through profileStoreInjector, which initialize built from
   * PhotoPagerAdapter_MembersInjector.
   */
  @Override
  public void inject(PhotoPagerAdapter photoPagerAdapter) {
    profileStoreInjector.injectMembers(photoPagerAdapter);
  }

  /**
   * ClassAdapter2 objects pass through reportBuilderInjector, which was built by
   * ClassAdapter_MembersInjector.
   */
  @Override
  public void inject(ClassAdapter2 classAdapter2) {
    reportBuilderInjector.injectMembers(classAdapter2);
  }

  /**
   * CircleAdapter2 objects pass through uploadManagerInjector, which was built by
   * CircleAdapter_MembersInjector.
   */
  @Override
  public void inject(CircleAdapter2 circleAdapter2) {
    uploadManagerInjector.injectMembers(circleAdapter2);
  }

  /**
   * PrintBookAdapter objects pass through shareHelperInjector, which was built by
   * PrintBookAdapter_MembersInjector.
   */
  @Override
  public void inject(PrintBookAdapter printBookAdapter) {
    shareHelperInjector.injectMembers(printBookAdapter);
  }

  /**
   * PrintBookAdapter2 objects pass through locationTrackerInjector, which was built by
   * PrintBookAdapter_MembersInjector2 and is separate from the PrintBookAdapter injector.
   */
  @Override
  public void inject(PrintBookAdapter2 printBookAdapter2) {
    locationTrackerInjector.injectMembers(printBookAdapter2);
  }

  /**
   * OrderAdapter objects pass through notificationSenderInjector, which was built by
   * OrderAdapter_MembersInjector.
   */
  @Override
  public void inject(OrderAdapter orderAdapter) {
    notificationSenderInjector.injectMembers(orderAdapter);
  }

  /**
   * Although the parameter is an activity, its injector was created among the adapter injectors in
   * initialize. Calling it needs nothing beyond a constructed component.
   */
  @Override
  public void inject(PrintListActivity printListActivity) {
    printListActivityInjector.injectMembers(printListActivity);
  }

  /**
   * Collects the two modules before construction. Its constructor is private, so instances come
   * only from AppComponentImpl.builder(). build may be called more than once, and each call
   * produces a new component over the same module objects.
   */
  public static final class Builder {
    /**
     * Required: build throws IllegalStateException while this is still null.
     */
    private AppModule appModule;

    /**
     * Optional: this stays null until serverModule(...) sets it, or until build stores a default
     * NetModule here.
     */
    private NetModule serverModule;

    private Builder() {
    }

    /**
     * Returns the result typed as ScreenVisitor rather than AppComponentImpl, so callers see only
     * the inject overloads.
     */
    public ScreenVisitor build() {
      // Checked before the NetModule default is applied. With appModule unset, build fails even if
      // a serverModule was supplied, and no component is created.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      // The default is written back into this builder, so a later build on the same builder reuses
      // this NetModule instead of making another. For example, two build calls without
      // serverModule(...) yield two components that share one NetModule.
      if (serverModule == null) {
        this.serverModule = new NetModule();
      }
      // The constructor reads both modules from this builder and creates every provider
      // immediately. Setting a different module on the builder afterwards therefore does not
      // change a component already returned.
      return new AppComponentImpl(this);
    }

    /**
     * Rejects null at once with a NullPointerException naming the argument, rather than leaving
     * the failure to build. It returns this for chaining, and a second call replaces the module
     * set earlier.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    /**
     * Same contract as appModule(...): null is rejected and the last value set wins. Calling it is
     * optional, because build supplies a new NetModule when none was given.
     */
    public Builder serverModule(NetModule serverModule) {
      if (serverModule == null) {
        throw new NullPointerException("serverModule");
      }
      this.serverModule = serverModule;
      return this;
    }
  }
}
