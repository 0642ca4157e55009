/*
 * Runs the home screen: a row of navigation cards, a row of template-category tabs and a ViewPager
 * with one template fragment per category. Tabs and pages stay in step through
 * mSelectCategoryPosition, which tab clicks, page swipes and navigation target 100 all update
 * before rebinding the tab adapter. Category data comes from ConfigRepository at startup and again
 * on resume when AppConfig.reloadTemplateCategories is set. Navigation data comes from
 * ConfigRepository and then the presenter. Each resume tries a native ad load for non-members,
 * limited by a click cap and a one-hour gap, and back press asks before exiting the process.
 */
package com.tallatix.av.weplate.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.ListUtils;

import com.tallatix.av.weplate.bean.NavigationCategory;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.bean.TemplateClassBean;
import com.tallatix.av.weplate.constants.AppConfig;
import com.tallatix.av.weplate.ui.fragment.SingleTemplatesFragment;
import com.tallatix.av.weplate.ui.fragment.TemplatesFragment;
import com.tallatix.av.weplate.ui.fragment.dialog.LoadingDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.TwoButtonDialog;
import com.tallatix.av.weplate.ui.mvp.contact.HomeContact;
import com.tallatix.av.weplate.ui.mvp.presenter.HomePresenter;
import com.tallatix.av.weplate.util2.ConfigRepository;
import com.tallatix.av.weplate.analytics.EventTracker;
import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.utils.ads.AdUnitIds;
import com.tallatix.av.weplate.utils.ads.RewardedAdManager;
import com.tallatix.av.weplate.utils.ads.limit.ClickableAdLimit;
import com.tallatix.av.weplate.utils.push.PushNotifier;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.adapter.recyclerview.MultiItemTypeAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerCommonAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerViewHolder;
import com.y.baselibs.mvp.BaseMvpActivity;
import com.y.baselibs.mvp.inject.InjectPresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseMvpActivity implements HomeContact.IView {


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    /**
     * Copies all extras from the bundle into the intent. initView later passes the launching
     * intent to PushNotifier.handleIntent.
     */
    public static void startWithExtras(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }


    @BindView(R.id.btn_billing)
    protected ImageView btnBilling;
    @BindView(R.id.rv_navigation_category)
    protected RecyclerView rvNavigationCategory;
    @BindView(R.id.rv_template_category)
    protected RecyclerView rvTemplateCategory;
    @BindView(R.id.vp_fragment)
    protected ViewPager vpFragment;
    @BindView(R.id.layout_no_result)
    protected RelativeLayout layoutNoResult;

    /**
     * Index of the highlighted category tab and of the shown pager page. The tab adapter's convert
     * compares each position against it, so every change must be followed by notifyDataSetChanged
     * to show.
     */
    private int mSelectCategoryPosition = 0;
    @InjectPresenter
    protected HomePresenter presenter;

    private RecyclerCommonAdapter<NavigationCategory> navigationAdapter;
    private RecyclerCommonAdapter<TemplateClassBean> templateClassAdapter;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Backing list for pagerAdapter, rebuilt in onGetTemplateClass in the same order as the tab
     * list, so tab index i and page index i name the same category.
     */
    private final List<Fragment> fragments = new ArrayList<>();


    /**
     * 处理 navigation 点击
     */
    private void handleNavigation(int target, String name, String targetDesc) {
        // Dispatches on the card's target code: 100 selects a template category, 101 opens a
        // template detail, 102 opens WebViewActivity with the card's name and targetDesc, 103
        // opens MyWorksActivity and 104 opens billing. Any other code does nothing.
        switch (target) {
            case 100:
                List<TemplateClassBean> templateClasses = templateClassAdapter.getData();
                for (int i = 0; i < templateClasses.size(); i++) {
                    int typeId = -1;
                    // targetDesc is parsed again on each pass. When it is not a number, typeId
                    // stays -1, so only a category whose typeId is -1 could match. For example,
                    // targetDesc "7" with categories of typeId 3, 7, 9 selects index 1.
                    try {
                        typeId = Integer.parseInt(targetDesc);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (templateClasses.get(i).typeId == typeId) {
                        mSelectCategoryPosition = i;
                        templateClassAdapter.notifyDataSetChanged();
                        rvTemplateCategory.smoothScrollToPosition(mSelectCategoryPosition);
                        vpFragment.setCurrentItem(mSelectCategoryPosition);
                        // This break leaves the for loop after the first matching category; the
                        // case's own break follows it.
                        break;
                    }
                }

                break;
            case 101:
                // For target 101, targetDesc must hold a numeric template id, parsed as a long.
                DetailPortraitActivity.start(getActivity(), Long.parseLong(targetDesc));
                break;
            case 102:
                WebViewActivity.start(getActivity(), name, targetDesc);
                break;
            case 103:
                MyWorksActivity.start(getActivity());
                break;
            case 104:
                BillingActivity.startBillingActivityForResult(getActivity());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Tracks the home display event each time the base class asks for the layout.
        EventTracker.track("ViewDisplay", "HomeDisplay", "");
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // The rewarded ad is requested with no membership check, unlike the native ad in loadAd.
        loadRewardedAd();

        // Starts from cached navigation categories, so the row has content without waiting for
        // presenter.getHomeNavigationCategory below.
        navigationAdapter = new RecyclerCommonAdapter<NavigationCategory>(getActivity(), R.layout.item_home_navigation_category, ConfigRepository.getNavigationCategories()) {
            @Override
            protected void convert(RecyclerViewHolder holder, NavigationCategory item, int position) {
                Glide.with(HomeActivity.this.getContext())
                        .load(item.getImgUrl())
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)
                        .into((ImageView) holder.getView(R.id.iv));

                CardView card = holder.getView(R.id.cv);
                // Members see no card for target 104, which handleNavigation treats as billing.
                // Because this is decided in convert, the visibility only changes when the adapter
                // rebinds, as onActivityResult does.
                if (BillingManager.isMember() && item.getTarget() == 104) {
                    card.setVisibility(View.GONE);
                } else {
                    card.setVisibility(View.VISIBLE);
                }
            }
        };
        rvNavigationCategory.setAdapter(navigationAdapter);

        templateClassAdapter = new RecyclerCommonAdapter<TemplateClassBean>(getActivity(), R.layout.item_home_template_category, new ArrayList<>()) {
            @Override
            protected void convert(RecyclerViewHolder holder, TemplateClassBean item, int position) {
                TextView tv = holder.getView(R.id.tv);
                // Only the tab at mSelectCategoryPosition gets the solid background. All others
                // have it cleared, since a recycled holder may still carry it.
                if (mSelectCategoryPosition == position) {
                    tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_solid));
                } else {
                    tv.setBackground(null);
                }
                tv.setText(item.name);
            }
        };
        rvTemplateCategory.setAdapter(templateClassAdapter);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed;
        // the others stop at started.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE for every page makes the ViewPager drop and re-add all
                // pages on notifyDataSetChanged. This is what lets onGetTemplateClass swap in a
                // new fragments list.
                return POSITION_NONE;
            }

        };
        vpFragment.setAdapter(pagerAdapter);
        presenter.getHomeNavigationCategory();

        // Template categories come straight from ConfigRepository here; the presenter's
        // getTemplateClass is only called from onClickRetry.
        onGetTemplateClass(ConfigRepository.getTemplateCategories());

        PushNotifier.handleIntent(this, getIntent());
    }

    @Override
    protected void initData() {
        navigationAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A position outside the current data is ignored rather than indexing past it.
                if (navigationAdapter == null || !ListUtils.isValidIndex(position, navigationAdapter.getData()))
                    return;

                NavigationCategory navigationCategory = navigationAdapter.getData().get(position);
                // Logs the card's target code as the label and its position as the value.
                EventTracker.trackValue("Home", "TopNavigate", navigationCategory.getTarget() + "", position);
                handleNavigation(navigationCategory.getTarget(), navigationCategory.getName(), navigationCategory.getTargetDesc());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        templateClassAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (templateClassAdapter == null || !ListUtils.isValidIndex(position, templateClassAdapter.getData()))
                    return;

                mSelectCategoryPosition = position;
                templateClassAdapter.notifyDataSetChanged();
                rvTemplateCategory.smoothScrollToPosition(mSelectCategoryPosition);
                // setCurrentItem also triggers onPageSelected below when the page actually
                // changes, which writes the same index and rebinds the tabs again.
                vpFragment.setCurrentItem(mSelectCategoryPosition);

                EventTracker.trackValue("Home", "CategoryClick", templateClassAdapter.getData().get(mSelectCategoryPosition).name, templateClassAdapter.getData().get(mSelectCategoryPosition).typeId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes keep the tab row in step: the new page index becomes the highlighted tab
                // and the row scrolls to it.
                mSelectCategoryPosition = position;
                templateClassAdapter.notifyDataSetChanged();
                rvTemplateCategory.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void attachPresenters(Bundle savedInstanceState) {
        super.attachPresenters(savedInstanceState);
    }

    @OnClick({R.id.btn_billing})
    void onClickBilling() {
        EventTracker.track("Home", "TopVip", "");
        BillingActivity.startBillingActivityForResult(getActivity());
    }

    @OnClick({R.id.iv_setting})
    void onClickSetting() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @Override
    public void onNavigationCategory(List<NavigationCategory> navigationCategories) {
        // A null list is ignored, so the row keeps what it was showing, such as the
        // ConfigRepository list set in initView.
        if (navigationCategories == null) return;

        navigationAdapter.setData(navigationCategories);
        navigationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetTemplateClass(List<TemplateClassBean> templateClassBeans) {
        // A null list shows the no-result layout, whose retry button calls onClickRetry. The
        // existing tabs and pages are left as they were.
        if (templateClassBeans == null) {
            layoutNoResult.setVisibility(View.VISIBLE);
            return;
        }

        layoutNoResult.setVisibility(View.GONE);

        templateClassAdapter.setData(templateClassBeans);
        templateClassAdapter.notifyDataSetChanged();

        // Creates one fragment per category in list order. showType 1 gets a
        // SingleTemplatesFragment and every other value a TemplatesFragment, each keyed by the
        // category's typeId.
        fragments.clear();
        for (TemplateClassBean templateClassBean : templateClassBeans) {
            if (templateClassBean.showType == 1) {
                fragments.add(SingleTemplatesFragment.newInstance(templateClassBean.typeId));
            } else {
                fragments.add(TemplatesFragment.newInstance(templateClassBean.typeId));
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // Keeps every page alive off screen. For an empty list the value 0 is below ViewPager's
        // minimum and is raised to 1.
        vpFragment.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onTemplateByType(List<TemplateBean> templateBeans) {

    }

    @Override
    public void showLoading() {
        new LoadingDialog().show(getSupportFragmentManager(), getActivity().getLocalClassName());
    }

    @Override
    public void hideLoading() {
        AppUtils.showDialog((AppCompatActivity) getActivity());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 with RESULT_OK rebinds the navigation row, so convert re-checks
            // membership and can hide the target 104 card.
            if (requestCode == 1) {
                navigationAdapter.notifyDataSetChanged();
            }
        }
    }


    @OnClick({R.id.btn_retry})
    void onClickRetry() {
        // Requests both lists from the presenter. Unlike initView, the template categories are
        // fetched here rather than read from ConfigRepository.
        presenter.getHomeNavigationCategory();
        presenter.getTemplateClass();
    }

    /**
     * Time in milliseconds at which the last native ad arrived. Its starting value of 0 lets the
     * first loadAd pass the one-hour check.
     */
    private long lastAdTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Evaluated on each resume rather than once in initView, so the button follows the current
        // BillingManager.isMember() value whenever the screen returns to the foreground.
        if (BillingManager.isMember()) {
            btnBilling.setVisibility(View.GONE);
        } else {
            btnBilling.setVisibility(View.VISIBLE);
        }

        if (AppConfig.reloadTemplateCategories) {
            // The flag is cleared before reloading, so each request triggers one reload.
            AppConfig.reloadTemplateCategories = false;
            onGetTemplateClass(ConfigRepository.getTemplateCategories());
        }
        loadAd();
    }

    private void loadAd() {
        // no ads for members
        if (BillingManager.isMember()) {
            return;
        }

        // Stops loading once the click cap counted in onAdClicked is reached.
        if (ClickableAdLimit.getInstance().isLimitReached()) {
            return;
        }

        // at most one native ad load per hour
        if (System.currentTimeMillis() - lastAdTime < 60 * 60 * 1000) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AdUnitIds.getNativeHomeListId());
        builder.forUnifiedNativeAd(ad -> {

            // An ad arriving after the activity is destroyed is destroyed and not stored.
            if (HomeActivity.this.isDestroyed()) {
                ad.destroy();
                return;
            }

            // The newest ad replaces the reference in nativeAd, and its arrival time starts the
            // one-hour wait.
            nativeAd = ad;
            lastAdTime = System.currentTimeMillis();
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                // Each click on the native ad counts toward the ClickableAdLimit checked at the
                // top of loadAd.
                ClickableAdLimit.getInstance().increment();
            }
        };

        builder.withAdListener(adListener);
        AdLoader adLoader = builder.build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    public UnifiedNativeAd nativeAd;

    public void loadRewardedAd() {
        // Both callbacks only log the outcome; this activity keeps no reference to the rewarded
        // ad.
        RewardedAdManager.loadRewardedAd(getActivity(), AdUnitIds.getRewardedAdUnit(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                Log.d(tag, "onRewardedAdFailedToLoad : " + adError.toString());
            }

            @Override
            public void onRewardedAdLoaded() {
                Log.d(tag, "onRewardedAdLoaded");
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back press never finishes the activity directly. The dialog's right button ends the
        // whole process with System.exit(0), and the left button's handler does nothing.
        new TwoButtonDialog(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onRightClick() {
                System.exit(0);
            }

            @Override
            public void onLeftClick() {

            }
        }, getResources().getString(R.string.exit_app)).show(getSupportFragmentManager(), getActivity().getLocalClassName());

    }

}
