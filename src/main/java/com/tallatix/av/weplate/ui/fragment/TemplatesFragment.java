/*
 * Shows one template type as a paged list from the home presenter, and mixes in a native ad row
 * when the host HomeActivity holds a loaded ad. onTemplateByType places a null entry in each page
 * of at least six templates to mark the ad slot. The adapter's two delegates split rows on that
 * null: NativeAdDelegate draws the activity's nativeAd, and TemplateDelegate draws the cover and
 * level badge. Refresh resets page to 1, load-more asks for the current page, and page moves
 * forward only on a non-empty result. The casts assume the host activity is a HomeActivity, and
 * initListener must create the adapter before initData wires it.
 */
package com.tallatix.av.weplate.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.AppContext;
import app.util.ListUtils;

import com.tallatix.av.weplate.analytics.EventTracker;
import com.tallatix.av.weplate.bean.NavigationCategory;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.bean.TemplateClassBean;
import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.ui.activity.DetailPortraitActivity;
import com.tallatix.av.weplate.ui.activity.HomeActivity;
import com.tallatix.av.weplate.ui.mvp.contact.HomeContact;
import com.tallatix.av.weplate.ui.mvp.presenter.HomePresenter;
import com.tallatix.av.weplate.utils.ads.limit.ClickableAdLimit;
import com.tallatix.av.weplate.utils.gif.FrameSequenceDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.brimerex.video.editor.mvmaker.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.y.baselibs.adapter.recyclerview.ItemViewDelegate;
import com.y.baselibs.adapter.recyclerview.MultiItemTypeAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerViewHolder;
import com.y.baselibs.mvp.BaseMvpFragment;
import com.y.baselibs.mvp.inject.InjectPresenter;

import java.util.ArrayList;
import java.util.List;

public class TemplatesFragment extends BaseMvpFragment implements HomeContact.IView {
    @BindView(R.id.srl)
    protected SmartRefreshLayout srl;
    @BindView(R.id.rv_template)
    protected RecyclerView rvTemplate;
    @BindView(R.id.layout_no_result)
    protected RelativeLayout layoutNoResult;

    @InjectPresenter
    protected HomePresenter presenter;

    /**
     * Untyped multi-type adapter whose data mixes TemplateBean rows with null ad slots; the
     * delegates added in initListener pick each row's type.
     */
    private MultiItemTypeAdapter adapter;
    /**
     * Holds every page since the last refresh, ad slots included, so its positions match the
     * adapter's positions.
     */
    private List<TemplateBean> templates = new ArrayList<>();

    private int templateType;
    /**
     * Next page to request; an empty result leaves it unchanged.
     */
    private int page = 1;

    public static TemplatesFragment newInstance(int templateType) {
        TemplatesFragment fragment = new TemplatesFragment();
        Bundle args = new Bundle();
        args.putInt("templete_type_INT", templateType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_templates;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Clearing before page 1 is requested lets the new first page take the full-redraw path in
        // onTemplateByType.
        srl.setOnRefreshListener(refreshLayout -> {
            templates.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            presenter.getTemplateByType(page, templateType);
        });
        srl.setOnLoadMoreListener(refreshLayout -> presenter.getTemplateByType(page, templateType));
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (adapter != null) {
                    if (ListUtils.isValidIndex(position, adapter.getData())) {
                        TemplateBean templateBean = (TemplateBean) adapter.getData().get(position);
                        // A tap on an ad slot reads a null entry and returns here before logging
                        // or opening anything.
                        if (templateBean == null) {
                            return;
                        }
                        EventTracker.track("Home", "ItemClick", templateBean.resId + "");
                        DetailPortraitActivity.startWithTemplate(getActivity(), (TemplateBean) adapter.getData().get(position));
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        adapter = new MultiItemTypeAdapter(getActivity(), new ArrayList());
        // isForViewType splits strictly on null versus non-null, so exactly one of these two
        // delegates claims each item.
        adapter.addItemViewDelegate(new TemplateDelegate());
        adapter.addItemViewDelegate(new NativeAdDelegate());
        rvTemplate.setAdapter(adapter);

        rvTemplate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether this listener paused requests, so idle resumes them only after a
            // drag or fling.
            boolean hasScrolled;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // pause image loading while the list moves, resume once it settles
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING){
                    hasScrolled = true;
                    Glide.with(AppContext.getAppContext()).pauseRequests();
                }else if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    if (hasScrolled){
                        Glide.with(AppContext.getAppContext()).resumeRequests();
                    }
                    hasScrolled = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        Bundle bundle = getArguments();
        // Without the type argument no load starts; autoRefresh fires the refresh listener set in
        // initData.
        if (bundle != null&&bundle.containsKey("templete_type_INT")) {
            templateType = bundle.getInt("templete_type_INT");
            srl.autoRefresh();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onGetTemplateClass(List<TemplateClassBean> list) {

    }

    @Override
    public void onNavigationCategory(List<NavigationCategory> list) {

    }

    @Override
    public void onTemplateByType(List<TemplateBean> list) {
        // One callback serves both refresh and load-more, so both indicators are finished.
        srl.finishRefresh();
        srl.finishLoadMore();
        if (list == null || list.size() == 0) {
            // An empty result shows the no-result layout only when nothing is listed yet.
            if (templates == null || templates.size() == 0) layoutNoResult.setVisibility(View.VISIBLE);
        } else {
            layoutNoResult.setVisibility(View.GONE);
            page++;
            int count = list.size();
            // a null entry marks the slot of the native ad
            if (((HomeActivity) getActivity()).nativeAd != null && count >= 6){
                list.add(6,null);
                count++;
            }
            int oldCount = templates.size();
            templates.addAll(list);
            adapter.setData(templates);
            // Example: the first page gives a full redraw; a later page of 21 after 21 rows gives
            // notifyItemRangeInserted(21, 21).
            if (oldCount == 0){
                adapter.notifyDataSetChanged();
            }else {
                adapter.notifyItemRangeInserted(oldCount,count);
            }
        }
    }

    /**
     * Ad rows: claims exactly the null entries and fills each one with the nativeAd the host
     * activity holds at bind time.
     */
    public class NativeAdDelegate implements ItemViewDelegate<TemplateBean> {
        @Override
        public int getItemLayoutId() {
            return R.layout.item_home_template_native_ad;
        }

        @Override
        public boolean isForViewType(TemplateBean item, int position) {
            return item == null;
        }

        @Override
        public void convert(RecyclerViewHolder holder, TemplateBean item, int position) {
            // swallow touches on the ad once the click limit is reached
            holder.getView(R.id.v_ad_mask).setOnTouchListener((view, motionEvent) -> motionEvent.getAction() == MotionEvent.ACTION_DOWN && ClickableAdLimit.getInstance().isLimitReached());
            // The style, with bg_item as the main background, is applied before the ad is
            // attached.
            TemplateView templateView = holder.getView(R.id.ad_native);
            NativeTemplateStyle.Builder styleBuilder = new NativeTemplateStyle.Builder();
            styleBuilder.withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.bg_item)));
            templateView.setStyles(styleBuilder.build());
            templateView.setNativeAd(((HomeActivity) getActivity()).nativeAd);
        }
    }

    /**
     * Template rows: claims the non-null entries, so convert here never receives null.
     */
    public class TemplateDelegate implements ItemViewDelegate<TemplateBean> {
        @Override
        public int getItemLayoutId() {
            return R.layout.item_home_template;
        }

        @Override
        public boolean isForViewType(TemplateBean item, int position) {
            return item != null;
        }

        @Override
        public void convert(RecyclerViewHolder holder, TemplateBean item, int position) {
            // Level 1 shows icon_level_ad only for non-members, and level 2 shows icon_level_vip.
            // Any other case sets 0 to clear a badge that a recycled row may still show.
            if (item.getLevel() == 1 && !BillingManager.isMember()) {
                holder.setImageResource(R.id.iv_type,R.drawable.icon_level_ad);
            } else if (item.getLevel() == 2) {
                holder.setImageResource(R.id.iv_type,R.drawable.icon_level_vip);
            }else {
                holder.setImageResource(R.id.iv_type,0);
            }
            // Animated covers decode into FrameSequenceDrawable, skip the memory cache and keep
            // only source data on disk; both branches fall back to img_placeholder.
            if (item.hasGifCover()) {
                Glide.with(getActivity())
                        .as(FrameSequenceDrawable.class)
                        .load(item.previewImage)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)
                        .into((ImageView)holder.getView(R.id.iv_cover));
            }else {
                Glide.with(getContext())
                        .load(item.previewImage)
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)
                        .into((ImageView)holder.getView(R.id.iv_cover));
            }
        }
    }
}
