/*
 * Shows one template type as a vertical, paged list that loads through the home presenter and
 * opens the portrait detail screen on a tap. newInstance stores the type in the arguments, and
 * lazyLoad reads it back and starts a refresh. The refresh listener resets page to 1 and asks the
 * presenter for page 1. Each result arrives in onTemplateByType, which appends it to the shared
 * templates list, moves page forward and tells the adapter what changed; load-more asks for the
 * current page. initData dereferences the adapter that initListener creates, so initListener has
 * to run first.
 */
package com.tallatix.av.weplate.ui.fragment;

import android.os.Bundle;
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
import com.tallatix.av.weplate.ui.mvp.contact.HomeContact;
import com.tallatix.av.weplate.ui.mvp.presenter.HomePresenter;
import com.tallatix.av.weplate.utils.gif.FrameSequenceDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brimerex.video.editor.mvmaker.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.y.baselibs.adapter.recyclerview.LinearLayoutManagerWrapper;
import com.y.baselibs.adapter.recyclerview.MultiItemTypeAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerCommonAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerViewHolder;
import com.y.baselibs.mvp.BaseMvpFragment;
import com.y.baselibs.mvp.inject.InjectPresenter;

import java.util.ArrayList;
import java.util.List;

public class SingleTemplatesFragment extends BaseMvpFragment implements HomeContact.IView {
    @BindView(R.id.srl)
    protected SmartRefreshLayout srl;
    @BindView(R.id.rv_template)
    protected RecyclerView rvTemplate;
    @BindView(R.id.layout_no_result)
    protected RelativeLayout layoutNoResult;

    @InjectPresenter
    protected HomePresenter presenter;

    /**
     * Created in initListener with its own empty list; the rows it shows come from setData in
     * onTemplateByType.
     */
    private RecyclerCommonAdapter<TemplateBean> adapter;
    /**
     * Collects every page received since the last refresh and is passed to the adapter after each
     * append; only the refresh listener clears it.
     */
    private List<TemplateBean> templates = new ArrayList<>();
    private int templateType;
    /**
     * Next page to request, starting at 1; only a non-empty result moves it forward, so after an
     * empty page the next load-more asks for the same page again.
     */
    private int page = 1;

    /**
     * The type is stored under "templete_type_INT", and lazyLoad reads the same spelling; if one
     * key changes without the other, templateType stays unset and no load starts.
     */
    public static SingleTemplatesFragment newInstance(int templateType) {
        SingleTemplatesFragment fragment = new SingleTemplatesFragment();
        Bundle args = new Bundle();
        args.putInt("templete_type_INT", templateType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_templates;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Clearing and notifying before page 1 is requested means the first page of the new load
        // lands in an empty list and takes the full notifyDataSetChanged path in onTemplateByType.
        srl.setOnRefreshListener(refreshLayout -> {
            templates.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            presenter.getTemplateByType(page, templateType);
        });
        // Load-more requests the current page unchanged; onTemplateByType advances it once data
        // comes back.
        srl.setOnLoadMoreListener(refreshLayout -> presenter.getTemplateByType(page, templateType));
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (adapter != null) {
                    // The index is checked against the adapter's data, so a position that has gone
                    // stale after the list shrank is ignored.
                    if (ListUtils.isValidIndex(position, adapter.getData())) {
                        TemplateBean templateBean = adapter.getData().get(position);
                        if (templateBean == null) {
                            return;
                        }
                        // The tap is logged with the template's resId as the label before the
                        // detail screen opens.
                        EventTracker.track("Home", "ItemClick", templateBean.resId + "");
                        DetailPortraitActivity.startWithTemplate(getActivity(), adapter.getData().get(position));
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
        rvTemplate.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), RecyclerView.VERTICAL, false));
        adapter = new RecyclerCommonAdapter<TemplateBean>(getActivity(),R.layout.item_home_single_template,new ArrayList<TemplateBean>()) {
            @Override
            protected void convert(RecyclerViewHolder holder, TemplateBean item, int position) {
                // The author image is loaded into the avatar view with a circle crop.
                Glide.with(getActivity()).load(item.author)
                        .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                        .into((ImageView)holder.getView(R.id.iv_author));
                holder.setText( R.id.tv_title,item.name);
                holder.setText( R.id.tv_time,item.createTime);
                // Level 1 shows icon_level_ad only for non-members, and level 2 shows
                // icon_level_vip. Any other case sets 0, which clears the image, so a recycled row
                // does not keep an earlier badge. Example: a level 1 item seen by a member falls
                // through to the else branch and shows no badge.
                if (item.getLevel() == 1 && !BillingManager.isMember()) {
                    holder.setImageResource(R.id.iv_type,R.drawable.icon_level_ad);
                } else if (item.getLevel() == 2) {
                    holder.setImageResource(R.id.iv_type,R.drawable.icon_level_vip);
                }else {
                    holder.setImageResource(R.id.iv_type,0);
                }
                // Animated covers are decoded into FrameSequenceDrawable, skip the memory cache
                // and keep only the fetched source data on disk; still covers use Glide's
                // defaults. Both branches show img_placeholder while loading and on error.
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
        };

        rvTemplate.setAdapter(adapter);

        rvTemplate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether this listener paused requests, so an idle state resumes them only
            // after a drag or fling and not on every idle report.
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
        // Without the type argument nothing loads. autoRefresh fires the refresh listener set in
        // initData, which sends the request for page 1. If presenter is null, the type is stored
        // but no refresh starts.
        Bundle bundle = getArguments();
        if (bundle != null&&bundle.containsKey("templete_type_INT")) {
            templateType = bundle.getInt("templete_type_INT");
            if (presenter == null)return;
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

    /**
     * One callback serves both refresh and load-more, so both indicators are finished whichever
     * one was running.
     */
    @Override
    public void onTemplateByType(List<TemplateBean> list) {
        srl.finishRefresh();
        srl.finishLoadMore();
        // An empty result shows the no-result layout only when nothing is listed yet; after
        // earlier pages the list is left as it is.
        if (list == null || list.size() == 0) {
            if (templates == null || templates.size() == 0) layoutNoResult.setVisibility(View.VISIBLE);
        } else {
            layoutNoResult.setVisibility(View.GONE);
            page++;
            int count = list.size();
            int oldCount = templates.size();
            templates.addAll(list);
            adapter.setData(templates);
            // Example: a first page of 20 gives oldCount 0 and a full redraw; a second page of 20
            // gives notifyItemRangeInserted(20, 20).
            if (oldCount == 0){
                adapter.notifyDataSetChanged();
            }else {
                adapter.notifyItemRangeInserted(oldCount,count);
            }
        }
    }

}
