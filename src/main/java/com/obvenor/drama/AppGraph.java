/*
 * Wires the app's dependency graph by hand as a tree of nested components. An application-wide
 * component owns the long-lived singletons, such as the preferences DataStore, one shared
 * CoroutineScope, BillingClientLifecycle and AppBillingHandler. The child components for retained
 * activity state, activities, fragments, view models and services reach back into it through the
 * AppComponentImpl reference each one holds. Four of the components build objects through their
 * own SwitchingProvider, which picks a constructor by integer id. They wrap the objects that must
 * be shared in DoubleCheck, so each is created once per component instance, on its first get().
 * Builders refuse to build until their required input is set, and the inject methods then push
 * provider results into activities, fragments, a dialog, the app context and the FCM service.
 */
package com.obvenor.drama;

import activityinject.RechargeActivityInjector;
import activityinject.WebActivityInjector;

import android.app.Activity;
import android.app.Service;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import banner.BannerAd;
import bannermanager.BannerAdManager;

import baseinject.BillingInjector;
import baseinject.SkuVMBindingKey;
import baseinject.SkuVMKeyModule;
import baseinject.SkuVMKeyName;

import billing.AppBillingConfig;
import billing.AppBillingHandler;

import billingapi.BillingConfig;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.lib.ad.data.admob.AdMobBannerAd;
import com.lib.ad.data.applovin.AppLovinBannerAd;
import com.lib.ad.domain.model.AdProvider;
import com.lib.datastore.DataStoreWrapper;
import com.lib.datastore.KVDataStore;
import com.lib.recharge.billing.BillingClientLifecycle;
import com.obvenor.drama.activity.GiftCenterActivity;
import com.obvenor.drama.activity.MainActivity;
import com.obvenor.drama.activity.MultiAlbumActivity;
import com.obvenor.drama.activity.RechargeActivity;
import com.obvenor.drama.activity.TransactionHistoryActivity;
import com.obvenor.drama.activity.WalletActivity;
import com.obvenor.drama.activity.WebActivity;
import com.obvenor.drama.base.SkuVM;
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog;
import com.obvenor.drama.fragment.AlbumFragment;
import com.obvenor.drama.fragment.MembershipPointsFragment;
import com.obvenor.drama.fragment.MineFragment;
import com.obvenor.drama.fragment.StoreFragment;
import com.obvenor.drama.membership.MembershipActivityV2;
import com.obvenor.drama.payment.TpPaymentManager;
import com.obvenor.drama.push.FCMService;
import com.obvenor.drama.push.local.BasePushManager;
import com.obvenor.drama.push.local.LocalPushManager;
import com.obvenor.drama.push.local.PushManager;
import com.obvenor.drama.viewmodel.AlbumVM;
import com.obvenor.drama.viewmodel.BottomAdVM;
import com.obvenor.drama.viewmodel.HomeDialogVM;
import com.obvenor.drama.viewmodel.MainVM;
import com.obvenor.drama.viewmodel.MembershipPointsVM;
import com.obvenor.drama.viewmodel.MembershipVM;
import com.obvenor.drama.viewmodel.MineVM;
import com.obvenor.drama.viewmodel.RechargeVM;
import com.obvenor.drama.viewmodel.TpVm;
import com.obvenor.drama.viewmodel.TransactionHistoryVM;
import com.obvenor.drama.viewmodel.WalletVM;
import com.obvenor.drama.viewmodel.WebVM;

import components.ActivityComponent;
import components.ActivityRetainedComponent;
import components.AppComponent;
import components.AppContextInjector;
import components.FragmentComponent;
import components.ServiceComponent;
import components.ViewModelComponent;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import dialoginject.AlbumDetailInjector;

import dispatchers.CoroutineScopeFactory;
import dispatchers.IoDispatcherFactory;
import dispatchers.MainDispatcherFactory;
import dispatchers.ScopeContextFactory;

import fragmentinject.AlbumFragmentInjector;
import fragmentinject.MembershipPointsFragmentInjector;
import fragmentinject.MineFragmentInjector;
import fragmentinject.StoreFragmentInjector;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import membershipinject.MembershipActivityInjector;

import modules.DataModule;
import modules.DataStoreFactory;
import modules.PurchaseUrlBuilderFactory;
import modules.TpPaymentAdapterFactory;
import modules.TpPaymentManagerFactory;

import app.purchase.PurchaseUrlBuilder;
import app.purchase.TpPaymentAdapter;

import serviceinject.FCMServiceInjector;

import user.UserDataSource;
import user.UserRepository;

import viewmodelkeys.AlbumVMBindingKey;
import viewmodelkeys.AlbumVMKeyModule;
import viewmodelkeys.AlbumVMKeyName;
import viewmodelkeys.BottomAdVMBindingKey;
import viewmodelkeys.BottomAdVMKeyModule;
import viewmodelkeys.BottomAdVMKeyName;
import viewmodelkeys.HomeDialogVMBindingKey;
import viewmodelkeys.HomeDialogVMKeyModule;
import viewmodelkeys.HomeDialogVMKeyName;
import viewmodelkeys.MainVMBindingKey;
import viewmodelkeys.MainVMKeyModule;
import viewmodelkeys.MainVMKeyName;
import viewmodelkeys.MembershipPointsVMBindingKey;
import viewmodelkeys.MembershipPointsVMKeyModule;
import viewmodelkeys.MembershipPointsVMKeyName;
import viewmodelkeys.MembershipVMBindingKey;
import viewmodelkeys.MembershipVMKeyModule;
import viewmodelkeys.MembershipVMKeyName;
import viewmodelkeys.MineVMBindingKey;
import viewmodelkeys.MineVMKeyModule;
import viewmodelkeys.MineVMKeyName;
import viewmodelkeys.RechargeVMBindingKey;
import viewmodelkeys.RechargeVMKeyModule;
import viewmodelkeys.RechargeVMKeyName;
import viewmodelkeys.TpVmBindingKey;
import viewmodelkeys.TpVmKeyModule;
import viewmodelkeys.TpVmKeyName;
import viewmodelkeys.TransactionHistoryVMBindingKey;
import viewmodelkeys.TransactionHistoryVMKeyModule;
import viewmodelkeys.TransactionHistoryVMKeyName;
import viewmodelkeys.WalletVMBindingKey;
import viewmodelkeys.WalletVMKeyModule;
import viewmodelkeys.WalletVMKeyName;
import viewmodelkeys.WebVMBindingKey;
import viewmodelkeys.WebVMKeyModule;
import viewmodelkeys.WebVMKeyName;

/**
 * Static holder for every component and builder class; builder() is the starting point, and all
 * other components are reached from the AppComponent it returns through the child-builder methods.
 */
public final class AppGraph {
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the two modules the root component needs. applicationModule is mandatory and has a
     * setter; preferencesStore has none here, so it stays null unless a caller writes the public
     * field directly.
     */
    public static final class Builder {
        public ApplicationContextModule applicationModule;
        public DataModule preferencesStore;

        public Builder() {
        }

        public Builder applicationModule(ApplicationContextModule applicationModule) {
            // checkNotNull refuses a null module at once with a NullPointerException, so a null is
            // caught at the call site instead of being reported later as merely missing.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public AppComponent build() {
            // Throws IllegalStateException when applicationModule was never set. The check
            // surfaces the gap here, because the root component only reads the application context
            // later, inside the DataStore and billing cases of its SwitchingProvider.
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
            // A DataModule is created only when nothing was assigned, so a caller that set the
            // public field keeps its own instance and that instance reaches DataStoreFactory.
            if (preferencesStore == null) {
                this.preferencesStore = new DataModule();
            }
            return new AppComponentImpl(applicationModule, preferencesStore);
        }
    }

    /**
     * Creates the activity-retained child of the root. Each retained component gets its own cached
     * ActivityRetainedLifecycle and becomes the parent for the activity and view-model components
     * built under it.
     */
    public static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        public final AppComponentImpl appComponent;

        public SavedStateHandleHolder savedStateHolder;

        public ActivityRetainedComponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHolder) {
            // A null holder is refused here with NullPointerException; an unset one is caught in
            // build() with IllegalStateException.
            this.savedStateHolder = Preconditions.checkNotNull(savedStateHolder);
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            // build() cannot proceed without the SavedStateHandleHolder, so
            // savedStateHandleHolder(...) must be called first on every new builder.
            Preconditions.checkBuilderRequirement(savedStateHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(appComponent, savedStateHolder);
        }
    }

    /**
     * Builds an ActivityComponent for one Activity. The app and retained components are fixed at
     * construction, while the activity arrives later through activity(Activity).
     */
    public static final class ActivityComponentBuilder implements app.builder.ActivityComponentBuilder {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public Activity activity;

        public ActivityComponentBuilder(AppComponentImpl appComponent,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Fails with IllegalStateException when activity(...) was skipped; a null activity is
            // already refused by checkNotNull with NullPointerException.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityImpl(appComponent, activityRetainedComponent, activity);
        }
    }

    /**
     * Builds a fragment component under a specific ActivityImpl. Because that parent is kept, any
     * fragment injected through the result shares the activity's cached TpPaymentAdapter instead
     * of getting its own.
     */
    public static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityImpl activityComponent;

        public Fragment fragment;

        public FragmentComponentBuilder(AppComponentImpl appComponent,
                ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityImpl activityComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            // The fragment is required before build(), even though FragmentComponentImpl does not
            // store it; a builder with no fragment throws IllegalStateException.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }
    }

    /**
     * Builds one ViewModelComponentImpl. ActivityImpl creates a fresh instance of this builder
     * each time getHiltInternalFactoryFactory() is called, so values set here never carry over to
     * another component.
     */
    public static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public SavedStateHandle handle;

        public ViewModelLifecycle viewModelOwner;

        public ViewModelComponentBuilder(AppComponentImpl appComponent,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.handle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelOwner) {
            this.viewModelOwner = Preconditions.checkNotNull(viewModelOwner);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // Both inputs are mandatory and are checked in this order. When neither was set, the
            // IllegalStateException names SavedStateHandle rather than ViewModelLifecycle.
            Preconditions.checkBuilderRequirement(handle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelOwner, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(appComponent, activityRetainedComponent, handle, viewModelOwner);
        }
    }

    /**
     * Builds the component for an Android Service. It hangs directly off the root, skipping the
     * retained and activity levels, so services reach only application-wide bindings.
     */
    public static final class ServiceComponentBuilder implements app.builder.ServiceComponentBuilder {
        public final AppComponentImpl appComponent;

        public Service service;

        public ServiceComponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceComponent build() {
            // A service must be supplied even though ServiceComponentImpl keeps no reference to
            // it; without one, build() throws IllegalStateException.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(appComponent, service);
        }
    }

    /**
     * Root component holding every application-wide provider, and the parent reference passed to
     * all child builders. Its memoized providers live as long as this instance, so one
     * AppComponentImpl means one DataStore, one CoroutineScope, one BillingClientLifecycle and one
     * AppBillingHandler for the whole graph.
     */
    public static final class AppComponentImpl extends AppComponent {
        public final DataModule preferencesStore;

        /**
         * Self reference handed to each SwitchingProvider. The provider uses it to look up sibling
         * providers when get() runs, not when it is constructed.
         */
        public final AppComponentImpl appComponentImpl = this;

        public Provider<DataStore<Preferences>> dataStoreProvider;

        public Provider<CoroutineScope> coroutineScopeProvider;

        public Provider<KVDataStore> kvDataStoreProvider;

        public Provider<DataStoreWrapper> dataStoreWrapperProvider;

        /**
         * Supplies the cached UserDataSource (id 5); UserRepository (id 4) is built from it.
         */
        public Provider<UserDataSource> billingLifecycleProvider;

        public Provider<UserRepository> userRepositoryProvider;

        public Provider<LocalPushManager> localPushProvider;

        public Provider<PushManager> pushManagerProvider;

        public Provider<BillingClientLifecycle> billingClientProvider;

        public Provider<AppBillingConfig> billingEnvironmentProvider;

        /**
         * Read only by SwitchingProvider case 8, which passes the BillingConfig into
         * BillingClientLifecycle.
         */
        public Provider<BillingConfig> coroutineScopeFactory;

        /**
         * Cached AppBillingHandler (id 10). It is shared by BillingClientLifecycle, six view
         * models, three activity injections and all five fragment and dialog injections.
         */
        public Provider<AppBillingHandler> apiProvider;

        public final ApplicationContextModule appModule;

        /**
         * Stores both modules before initialize() runs. The providers read them only on get(),
         * when the first DataStore or BillingClientLifecycle is built.
         */
        public AppComponentImpl(ApplicationContextModule appModule, DataModule preferencesStore) {
            this.preferencesStore = preferencesStore;
            this.appModule = appModule;
            initialize(appModule, preferencesStore);

        }

        /**
         * Assigns every provider without creating any object. Order among these lines is mostly
         * free, because each SwitchingProvider reads sibling fields lazily. The exception is
         * billingEnvironmentProvider, which must be assigned before it is wrapped:
         * DoubleCheck.provider captures its argument immediately and throws on null.
         */
        @SuppressWarnings("unchecked")
        public final void initialize(final ApplicationContextModule appModule, final DataModule preferencesStore) {
            this.dataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(appComponentImpl, 2));
            this.coroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(appComponentImpl, 3));
            this.kvDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<KVDataStore>(appComponentImpl, 1));
            // Trace of the first dataStoreWrapperProvider.get(): id 0 asks for KVDataStore (id 1),
            // which asks for DataStore (id 2) and CoroutineScope (id 3). Each result is stored in
            // its DoubleCheck, so a second call returns the same DataStoreWrapper without
            // rebuilding anything beneath it.
            this.dataStoreWrapperProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreWrapper>(appComponentImpl, 0));
            this.billingLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<UserDataSource>(appComponentImpl, 5));
            this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(appComponentImpl, 4));
            // LocalPushManager and PushManager need no dependencies. DoubleCheck still keeps one
            // of each, so the two getters below return the same object on every call.
            this.localPushProvider = DoubleCheck.provider(new SwitchingProvider<LocalPushManager>(appComponentImpl, 6));
            this.pushManagerProvider = DoubleCheck.provider(new SwitchingProvider<PushManager>(appComponentImpl, 7));
            // Kept raw: a get() on billingEnvironmentProvider itself builds a new AppBillingConfig
            // each time. Only the wrapped copy in coroutineScopeFactory, which is typed as
            // BillingConfig, goes through DoubleCheck.provider.
            this.billingEnvironmentProvider = new SwitchingProvider<AppBillingConfig>(appComponentImpl, 9);
            // The AppBillingConfig provider is cached and exposed as its BillingConfig binding
            this.coroutineScopeFactory = DoubleCheck.provider((Provider) billingEnvironmentProvider);
            this.apiProvider = DoubleCheck.provider(new SwitchingProvider<AppBillingHandler>(appComponentImpl, 10));
            // Assigned last, but it depends on coroutineScopeFactory and apiProvider only through
            // get(), so its position within this method carries no meaning.
            this.billingClientProvider = DoubleCheck.provider(new SwitchingProvider<BillingClientLifecycle>(appComponentImpl, 8));
        }

        @Override
        public void inject(AppContext appContext) {
            injectAppContext(appContext);
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Every call returns a new builder. The retained component it produces holds its own
            // ActivityRetainedLifecycle but shares this root's singletons.
            return new ActivityRetainedComponentBuilder(appComponentImpl);
        }

        @Override
        public app.builder.ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceComponentBuilder(appComponentImpl);
        }

        /**
         * Both push getters return memoized instances typed as BasePushManager, so repeated calls
         * hand out the same LocalPushManager or PushManager.
         */
        @Override
        public BasePushManager getLocalPushManager() {
            return localPushProvider.get();
        }

        @Override
        public BasePushManager getPushManager() {
            return pushManagerProvider.get();
        }

        /**
         * The first call here forces the whole data chain. DataStoreWrapper pulls KVDataStore,
         * DataStore and CoroutineScope; UserRepository then pulls UserDataSource, which reuses the
         * same CoroutineScope. The wrapper is injected before the repository.
         */
        public final AppContext injectAppContext(AppContext instance) {
            AppContextInjector.injectDataStore(instance, dataStoreWrapperProvider.get());
            AppContextInjector.injectUserRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        /**
         * No entry is contributed to this set, so whatever reads it sees an empty collection and
         * no flags.
         */
        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * A single provider class covers every app-level binding, choosing a constructor by id.
         * Without a DoubleCheck wrapper each get() builds a new object, as the raw
         * billingEnvironmentProvider does. An id with no case throws AssertionError carrying that
         * id.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final AppComponentImpl appComponentImpl;

            public final int id;

            public SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // com.lib.datastore.DataStoreWrapper
                    return (T) new DataStoreWrapper(appComponentImpl.kvDataStoreProvider.get());

                    case 1: // com.lib.datastore.KVDataStore
                    // The IO dispatcher comes straight from its factory on each call rather than
                    // through a cached provider.
                    return (T) new KVDataStore(appComponentImpl.dataStoreProvider.get(), appComponentImpl.coroutineScopeProvider.get(), IoDispatcherFactory.provideIoDispatcher());

                    case 2: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>
                    // Needs the application context from appModule and the preferencesStore
                    // module. Both are fixed by the constructor, so this case depends on the
                    // Builder having supplied them.
                    return (T) DataStoreFactory.provideDataStore(appComponentImpl.preferencesStore, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), IoDispatcherFactory.provideIoDispatcher());

                    case 3: // kotlinx.coroutines.CoroutineScope
                    return (T) CoroutineScopeFactory.provideCoroutineScope(ScopeContextFactory.provideScopeContext());

                    case 4: // user.UserRepository
                    return (T) new UserRepository(appComponentImpl.billingLifecycleProvider.get());

                    case 5: // user.UserDataSource
                    // UserDataSource and KVDataStore receive the same CoroutineScope instance
                    // because both read the memoized coroutineScopeProvider.
                    return (T) new UserDataSource(appComponentImpl.coroutineScopeProvider.get());

                    case 6: // LocalPushManager
                    return (T) new LocalPushManager();

                    case 7: // PushManager
                    return (T) new PushManager();

                    case 8: // com.lib.recharge.billing.BillingClientLifecycle
                    // Pulls six values: the context, the shared scope, the IO and main
                    // dispatchers, the cached BillingConfig and the cached AppBillingHandler.
                    // Because coroutineScopeFactory wraps id 9 in DoubleCheck, the config passed
                    // here is one AppBillingConfig, not a fresh one per call.
                    return (T) new BillingClientLifecycle(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), appComponentImpl.coroutineScopeProvider.get(), IoDispatcherFactory.provideIoDispatcher(), MainDispatcherFactory.provideMainDispatcher(), appComponentImpl.coroutineScopeFactory.get(), appComponentImpl.apiProvider.get());

                    case 9: // billing.AppBillingConfig
                    return (T) new AppBillingConfig();

                    case 10: // billing.AppBillingHandler
                    return (T) new AppBillingHandler();

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Sits between the root and the activity components. Anything under it that needs app
     * singletons goes through appComponentImpl, while the retained lifecycle is owned here.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
        public final AppComponentImpl appComponentImpl;

        public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

        public Provider<ActivityRetainedLifecycle> viewModelProviderFactory;

        public ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl,
                SavedStateHandleHolder savedStateHolder) {
            this.appComponentImpl = appComponentImpl;

            initialize(savedStateHolder);

        }

        /**
         * Sets up the single retained binding. The lifecycle object is created on the first
         * getActivityRetainedLifecycle() call and reused for the life of this component.
         */
        public final void initialize(final SavedStateHandleHolder savedStateHolder) {
            this.viewModelProviderFactory = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponentImpl, activityRetainedComponentImpl, 0));
        }

        @Override
        public app.builder.ActivityComponentBuilder activityComponentBuilder() {
            // Passes this retained component along. Every activity component built from it, and
            // the view-model builders those activities create, then share one retained parent.
            return new ActivityComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return viewModelProviderFactory.get();
        }

        /**
         * Same id switch as the app-level provider but with a single case; any other id throws
         * AssertionError.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final AppComponentImpl appComponentImpl;

            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            public final int id;

            public SwitchingProvider(AppComponentImpl appComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // ActivityRetainedLifecycle
                    return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Supplies view models for one ViewModelComponentBuilder.build() call. None of its providers
     * is wrapped in DoubleCheck, so each get() constructs a new view model. The billing objects
     * passed into them are still the shared app singletons.
     */
    public static final class ViewModelComponentImpl extends ViewModelComponent {
        public final AppComponentImpl appComponentImpl;

        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        public final ViewModelComponentImpl viewModelComponentImpl = this;

        public Provider<AlbumVM> albumVm;

        /**
         * The field named visible supplies BottomAdVM (id 1).
         */
        public Provider<BottomAdVM> visible;

        public Provider<HomeDialogVM> homeDialogVm;

        public Provider<MainVM> mainVm;

        public Provider<MembershipPointsVM> membershipPointsVm;

        public Provider<MembershipVM> membershipVm;

        public Provider<MineVM> mineVm;

        public Provider<RechargeVM> rechargeVm;

        public Provider<SkuVM> skuVm;

        public Provider<TpVm> tpVm;

        public Provider<TransactionHistoryVM> transactionHistoryVm;

        public Provider<WalletVM> walletVm;

        public Provider<WebVM> webVm;

        public ViewModelComponentImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle handle,
                ViewModelLifecycle viewModelOwnerImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;


            initialize(handle, viewModelOwnerImpl);

        }

        public final void initialize(final SavedStateHandle handle,
                final ViewModelLifecycle viewModelOwnerImpl) {
            // Ids here must match the cases in SwitchingProvider.get() below. Because get() uses
            // an unchecked cast, a mismatch would hand back an object of the wrong class that
            // fails only where the caller uses it.
            this.albumVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
            this.visible = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
            this.homeDialogVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
            this.mainVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
            this.membershipPointsVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
            this.membershipVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
            this.mineVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
            this.rechargeVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
            this.skuVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
            this.tpVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
            this.transactionHistoryVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
            this.walletVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11);
            this.webVm = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12);
        }

        public final BannerAdManager bannerAdManager() {
            // Creates a new BannerAdManager, with a new two-entry provider map, on every call;
            // each BottomAdVM therefore gets banner objects of its own.
            return new BannerAdManager(getBannerAdMap());
        }

        /**
         * Maps each view-model key to its provider. The 13 keys must be distinct or ImmutableMap's
         * build() throws IllegalArgumentException. builderWithExpectedSize only presizes the
         * builder, so adding a view model needs a new put here and a new case below.
         */
        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            return Wa.dramaboxapp.dramabox(ImmutableMap.builderWithExpectedSize(13).put(AlbumVMBindingKey.key, albumVm)
                    .put(BottomAdVMBindingKey.key, visible).put(HomeDialogVMBindingKey.key, homeDialogVm)
                    .put(MainVMBindingKey.key, mainVm).put(MembershipPointsVMBindingKey.key, membershipPointsVm)
                    .put(MembershipVMBindingKey.key, membershipVm).put(MineVMBindingKey.key, mineVm)
                    .put(RechargeVMBindingKey.key, rechargeVm).put(SkuVMBindingKey.key, skuVm)
                    .put(TpVmBindingKey.key, tpVm).put(TransactionHistoryVMBindingKey.key, transactionHistoryVm)
                    .put(WalletVMBindingKey.key, walletVm).put(WebVMBindingKey.key, webVm)
                    .build());
        }

        /**
         * No view model here uses assisted creation, so the assisted map is empty.
         */
        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return ImmutableMap.<Class<?>, Object>of();
        }

        public final Map<AdProvider, BannerAd> getBannerAdMap() {
            // Exactly two entries, ADMOB and APPLOVIN; a lookup for any other AdProvider in this
            // map returns null. ImmutableMap.of would reject a repeated key with
            // IllegalArgumentException.
            return ImmutableMap.<AdProvider, BannerAd>of(AdProvider.ADMOB, new AdMobBannerAd(), AdProvider.APPLOVIN, new AppLovinBannerAd());
        }

        /**
         * Holds all three ancestors so a case can reach app singletons or this component's own
         * helpers, such as bannerAdManager().
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final AppComponentImpl appComponentImpl;

            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            public final ViewModelComponentImpl viewModelComponentImpl;

            public final int id;

            public SwitchingProvider(AppComponentImpl appComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl,
                    ViewModelComponentImpl viewModelComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // AlbumVM
                    // Eleven of the 13 cases take BillingClientLifecycle from the root component,
                    // and six of those also take AppBillingHandler. BottomAdVM and TpVm are built
                    // without either.
                    return (T) new AlbumVM(appComponentImpl.billingClientProvider.get(), appComponentImpl.apiProvider.get());

                    case 1: // BottomAdVM
                    return (T) new BottomAdVM(viewModelComponentImpl.bannerAdManager());

                    case 2: // HomeDialogVM
                    return (T) new HomeDialogVM(appComponentImpl.billingClientProvider.get(), appComponentImpl.apiProvider.get());

                    case 3: // MainVM
                    return (T) new MainVM(appComponentImpl.billingClientProvider.get());

                    case 4: // MembershipPointsVM
                    return (T) new MembershipPointsVM(appComponentImpl.billingClientProvider.get(), appComponentImpl.apiProvider.get());

                    case 5: // MembershipVM
                    return (T) new MembershipVM(appComponentImpl.billingClientProvider.get(), appComponentImpl.apiProvider.get());

                    case 6: // MineVM
                    return (T) new MineVM(appComponentImpl.billingClientProvider.get());

                    case 7: // RechargeVM
                    return (T) new RechargeVM(appComponentImpl.billingClientProvider.get(), appComponentImpl.apiProvider.get());

                    case 8: // SkuVM
                    return (T) new SkuVM(appComponentImpl.billingClientProvider.get(), appComponentImpl.apiProvider.get());

                    case 9: // TpVm
                    // TpVm takes no constructor arguments, so each request yields an instance with
                    // no state shared through this graph.
                    return (T) new TpVm();

                    case 10: // TransactionHistoryVM
                    return (T) new TransactionHistoryVM(appComponentImpl.billingClientProvider.get());

                    case 11: // WalletVM
                    return (T) new WalletVM(appComponentImpl.billingClientProvider.get());

                    case 12: // WebVM
                    return (T) new WebVM(appComponentImpl.billingClientProvider.get());

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Component for one Activity instance. Its three payment bindings are memoized per
     * ActivityImpl, so every activity or fragment injection through the same ActivityImpl shares
     * one TpPaymentAdapter, one TpPaymentManager and one PurchaseUrlBuilder. A new activity
     * component gets fresh ones.
     */
    public static final class ActivityImpl extends ActivityComponent {
        public final AppComponentImpl appComponentImpl;

        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        public final ActivityImpl activityImpl = this;

        public Provider<TpPaymentManager> tpPaymentManagerProvider;

        public Provider<PurchaseUrlBuilder> orderProvider;

        public Provider<TpPaymentAdapter> paymentProvider;

        /**
         * The activity given to the builder. Payment cases 0 and 1 read it, which ties those
         * objects to this particular activity.
         */
        public final Activity activity;

        public ActivityImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;

            this.activity = activity;

            initialize(activity);

        }

        /**
         * paymentProvider (id 0) is assigned last yet depends on ids 1 and 2. That works because
         * it reads tpPaymentManagerProvider and orderProvider only when its own get() runs.
         */
        public final void initialize(final Activity activity) {
            this.tpPaymentManagerProvider = DoubleCheck.provider(new SwitchingProvider<TpPaymentManager>(appComponentImpl, activityRetainedComponentImpl, activityImpl, 1));
            this.orderProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseUrlBuilder>(appComponentImpl, activityRetainedComponentImpl, activityImpl, 2));
            this.paymentProvider = DoubleCheck.provider(new SwitchingProvider<TpPaymentAdapter>(appComponentImpl, activityRetainedComponentImpl, activityImpl, 0));
        }

        /**
         * Each public inject method forwards to a helper that returns the same instance it was
         * given; the interface methods simply drop that return value.
         */
        @Override
        public void injectGiftCenter(GiftCenterActivity giftCenterActivity) {
            injectGiftCenterActivity(giftCenterActivity);
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
            injectMainActivityDeps(mainActivity);
        }

        @Override
        public void injectMembershipActivityV2(MembershipActivityV2 membershipActivityV2) {
            injectMembershipActivity(membershipActivityV2);
        }

        @Override
        public void injectMultiAlbumActivity(MultiAlbumActivity multiAlbumActivity) {
            injectMultiAlbumActivityDeps(multiAlbumActivity);
        }

        @Override
        public void injectRechargeActivity(RechargeActivity rechargeActivity) {
            injectRechargeActivityDeps(rechargeActivity);
        }

        @Override
        public void injectTransactionHistory(TransactionHistoryActivity transactionHistory) {
            injectTransactionHistoryActivity(transactionHistory);
        }

        @Override
        public void injectWallet(WalletActivity wallet) {
            injectWalletActivity(wallet);
        }

        @Override
        public void injectWebActivity(WebActivity webActivity) {
            injectWebActivityDeps(webActivity);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Returns a new factory on every call, pairing the key map with a fresh
            // ViewModelComponentBuilder tied to this activity's retained parent. That builder
            // still needs a SavedStateHandle and a ViewModelLifecycle before its build() succeeds.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), new ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl));
        }

        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
            // Fragments built from here get this ActivityImpl as their parent, which is how
            // fragment injections reach paymentProvider.
            return new FragmentComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityImpl);
        }

        /**
         * The 13 entries must stay in step with the binding map in
         * ViewModelComponentImpl.getHiltViewModelMap(). A repeated key makes build() throw
         * IllegalArgumentException.
         */
        public Map<Class<?>, Boolean> viewModelKeys() {
            // Each Boolean value comes from its view model's KeyModule.provide(). The map is
            // rebuilt from scratch on every call, including each call made through
            // getHiltInternalFactoryFactory().
            return Wa.dramaboxapp.dramabox(ImmutableMap.builderWithExpectedSize(13)
                    .put(AlbumVMKeyName.key, AlbumVMKeyModule.provide()).put(BottomAdVMKeyName.key, BottomAdVMKeyModule.provide())
                    .put(HomeDialogVMKeyName.key, HomeDialogVMKeyModule.provide()).put(MainVMKeyName.key, MainVMKeyModule.provide())
                    .put(MembershipPointsVMKeyName.key, MembershipPointsVMKeyModule.provide()).put(MembershipVMKeyName.key, MembershipVMKeyModule.provide())
                    .put(MineVMKeyName.key, MineVMKeyModule.provide()).put(RechargeVMKeyName.key, RechargeVMKeyModule.provide())
                    .put(SkuVMKeyName.key, SkuVMKeyModule.provide()).put(TpVmKeyName.key, TpVmKeyModule.provide())
                    .put(TransactionHistoryVMKeyName.key, TransactionHistoryVMKeyModule.provide()).put(WalletVMKeyName.key, WalletVMKeyModule.provide())
                    .put(WebVMKeyName.key, WebVMKeyModule.provide()).build());
        }

        public final GiftCenterActivity injectGiftCenterActivity(GiftCenterActivity instance) {
            // All eight activity injections begin by setting the app-wide BillingClientLifecycle,
            // so every activity holds the same billing client instance.
            BillingInjector.injectBilling(instance, appComponentImpl.billingClientProvider.get());
            return instance;
        }

        public final MainActivity injectMainActivityDeps(MainActivity instance) {
            BillingInjector.injectBilling(instance, appComponentImpl.billingClientProvider.get());
            return instance;
        }

        public final MembershipActivityV2 injectMembershipActivity(MembershipActivityV2 instance) {
            BillingInjector.injectBilling(instance, appComponentImpl.billingClientProvider.get());
            // Membership receives three values: the billing client, the AppBillingHandler through
            // injectCurrency, and this activity's cached TpPaymentAdapter. If this is the
            // adapter's first use, the call also builds the TpPaymentManager and
            // PurchaseUrlBuilder.
            MembershipActivityInjector.injectCurrency(instance, appComponentImpl.apiProvider.get());
            MembershipActivityInjector.injectTpPaymentAdapter(instance, paymentProvider.get());
            return instance;
        }

        public final MultiAlbumActivity injectMultiAlbumActivityDeps(MultiAlbumActivity instance) {
            BillingInjector.injectBilling(instance, appComponentImpl.billingClientProvider.get());
            return instance;
        }

        public final RechargeActivity injectRechargeActivityDeps(RechargeActivity instance) {
            BillingInjector.injectBilling(instance, appComponentImpl.billingClientProvider.get());
            RechargeActivityInjector.injectCurrency(instance, appComponentImpl.apiProvider.get());
            // This is the same TpPaymentAdapter instance that StoreFragment, AlbumFragment or
            // MembershipPointsFragment receive when they are built under this ActivityImpl.
            RechargeActivityInjector.injectTpPaymentAdapter(instance, paymentProvider.get());
            return instance;
        }

        public final TransactionHistoryActivity injectTransactionHistoryActivity(
                TransactionHistoryActivity instance) {
            BillingInjector.injectBilling(instance, appComponentImpl.billingClientProvider.get());
            return instance;
        }

        public final WalletActivity injectWalletActivity(WalletActivity instance) {
            BillingInjector.injectBilling(instance, appComponentImpl.billingClientProvider.get());
            return instance;
        }

        public final WebActivity injectWebActivityDeps(WebActivity instance) {
            BillingInjector.injectBilling(instance, appComponentImpl.billingClientProvider.get());
            // WebActivity takes the currency handler but no payment adapter, so injecting it never
            // starts the payment chain.
            WebActivityInjector.injectCurrency(instance, appComponentImpl.apiProvider.get());
            return instance;
        }

        /**
         * Switch over the three activity-scoped bindings. Reading activityImpl.activity ties
         * TpPaymentManager and TpPaymentAdapter to the activity this component was built for.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final AppComponentImpl appComponentImpl;

            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            public final ActivityImpl activityImpl;

            public final int id;

            public SwitchingProvider(AppComponentImpl appComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl,
                    ActivityImpl activityImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.activityImpl = activityImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // app.purchase.TpPaymentAdapter
                    // Builds the adapter from the activity plus the memoized manager and URL
                    // builder. The adapter and any direct reader of tpPaymentManagerProvider
                    // therefore see the same manager.
                    return (T) TpPaymentAdapterFactory.provideTpPaymentAdapter(activityImpl.activity, activityImpl.tpPaymentManagerProvider.get(), activityImpl.orderProvider.get());

                    case 1: // TpPaymentManager
                    return (T) TpPaymentManagerFactory.provideTpPaymentManager(activityImpl.activity);

                    case 2: // app.purchase.PurchaseUrlBuilder
                    // PurchaseUrlBuilder needs nothing from the activity, yet it is still cached
                    // per ActivityImpl rather than app-wide.
                    return (T) PurchaseUrlBuilderFactory.providePurchaseUrlBuilder();

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Component for one fragment. It keeps no fragment reference and no providers of its own,
     * borrowing the root's AppBillingHandler and the parent activity's TpPaymentAdapter.
     */
    public static final class FragmentComponentImpl extends FragmentComponent {
        public final AppComponentImpl appComponentImpl;

        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        public final ActivityImpl activityImpl;

        public final FragmentComponentImpl fragmentComponentImpl = this;

        public FragmentComponentImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityImpl activityImpl, Fragment fragmentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityImpl = activityImpl;


        }

        @Override
        public void injectAlbumDetailDialog(AlbumDetailDialog albumDetailDialog) {
            injectAlbumDetail(albumDetailDialog);
        }

        @Override
        public void injectAlbumFragment(AlbumFragment albumFragment) {
            injectAlbum(albumFragment);
        }

        @Override
        public void injectMembershipPoints(MembershipPointsFragment membershipPointsFragment) {
            injectMembershipPointsFragment(membershipPointsFragment);
        }

        @Override
        public void injectMineFragment(MineFragment mineFragment) {
            injectMine(mineFragment);
        }

        @Override
        public void injectStoreFragment(StoreFragment storeFragment) {
            injectStoreFragmentDeps(storeFragment);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegates to the activity, so a fragment's view models use the same key map and
            // retained parent as the activity's; each call still yields a new factory.
            return activityImpl.getHiltInternalFactoryFactory();
        }

        public final AlbumDetailDialog injectAlbumDetail(AlbumDetailDialog instance) {
            // All five injections here set the AppBillingHandler. Only AlbumFragment,
            // MembershipPointsFragment and StoreFragment also take the payment adapter.
            AlbumDetailInjector.injectCurrency(instance, appComponentImpl.apiProvider.get());
            return instance;
        }

        public final AlbumFragment injectAlbum(AlbumFragment instance) {
            AlbumFragmentInjector.injectCurrency(instance, appComponentImpl.apiProvider.get());
            // activityImpl.paymentProvider is memoized, so this fragment and its host activity end
            // up holding one adapter when both are injected through the same ActivityImpl.
            AlbumFragmentInjector.injectTpPaymentAdapter(instance, activityImpl.paymentProvider.get());
            return instance;
        }

        public final MembershipPointsFragment injectMembershipPointsFragment(
                MembershipPointsFragment instance) {
            MembershipPointsFragmentInjector.injectCurrency(instance, appComponentImpl.apiProvider.get());
            MembershipPointsFragmentInjector.injectTpPaymentAdapter(instance, activityImpl.paymentProvider.get());
            return instance;
        }

        public final MineFragment injectMine(MineFragment instance) {
            MineFragmentInjector.injectCurrency(instance, appComponentImpl.apiProvider.get());
            return instance;
        }

        public final StoreFragment injectStoreFragmentDeps(StoreFragment instance) {
            StoreFragmentInjector.injectCurrency(instance, appComponentImpl.apiProvider.get());
            StoreFragmentInjector.injectTpPaymentAdapter(instance, activityImpl.paymentProvider.get());
            return instance;
        }
    }

    /**
     * Service component that keeps no service reference and reaches only app-level bindings
     * through appComponentImpl.
     */
    public static final class ServiceComponentImpl extends ServiceComponent {
        public final AppComponentImpl appComponentImpl;

        public final ServiceComponentImpl serviceComponentImpl = this;

        public ServiceComponentImpl(AppComponentImpl appComponentImpl, Service service) {
            this.appComponentImpl = appComponentImpl;


        }

        @Override
        public void injectFCMService(FCMService service) {
            injectFcmService(service);
        }

        public final FCMService injectFcmService(FCMService instance) {
            // FCMService receives the same CoroutineScope instance that KVDataStore,
            // UserDataSource and BillingClientLifecycle use, so work it launches runs in that
            // shared scope.
            FCMServiceInjector.injectScope(instance, appComponentImpl.coroutineScopeProvider.get());
            return instance;
        }
    }
}
