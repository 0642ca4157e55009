/*
 * Feedback form that binds three FeedbackAddView slots with indexes 0 to 2, a description box
 * capped at 400 characters and a contact field. On submit it validates the input and posts a
 * FeedBackInfo wrapped in an ObjectHolder to the default EventBus. Binding runs from
 * onFinishInflate through init, which first clears the image cache. Slots appear one at a time:
 * setting an image shows the next hidden slot, and clearing one can hide trailing empty slots
 * again. Adding an image attaches a headless PicUploadFragment whose result goes back to the slot
 * with the same index.
 */
package com.tallatix.av.weplate.view.feedback;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.PatternsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.util.PrefCache;

import com.tallatix.av.weplate.bean.FeedBackInfo;
import com.tallatix.av.weplate.holder.ObjectHolder;
import com.tallatix.av.weplate.util2.ImageCache;
import com.tallatix.av.weplate.analytics.EventTracker;
import com.brimerex.video.editor.mvmaker.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FeedbackLayout extends LinearLayout {
    private TextView countText;
    public EditText contactEdit;
    private EditText descEdit;
    private ViewGroup imageLayout;
    public FeedbackAddView firstAddView;
    private View commitButton;
    public FeedbackAddView secondAddView;
    private FeedbackAddView thirdAddView;
    private TextView picCountText;
    private final FeedBackInfo feedBackInfo = new FeedBackInfo();
    /**
     * All three slots share this listener, so its callbacks find a slot only by index or by
     * rescanning every slot.
     */
    FeedbackAddView.OnFeedbackOperListener addViewListener = new FeedbackAddView.OnFeedbackOperListener() {
        @Override
        public void onImageSet() {
            // Each filled slot whose successor is hidden shows that successor; for example,
            // filling slot 0 while slot 1 is hidden reveals slot 1. At i = 2, getAddView(3)
            // returns null, so the last slot never reveals anything.
            for (int i = 0; i < 3; i++) {
                FeedbackAddView current = getAddView(i);
                FeedbackAddView next = getAddView(i + 1);
                if (current == null || current.isEmptySlot()) {
                    continue;
                }
                if (next == null || !next.isHidden()) {
                    continue;
                }

                next.show();
            }
            updateImageCount();
        }

        @Override
        public void onImageCleared() {
            // Collapse runs only when the last slot is empty. Walking down from slot 2, a slot is
            // hidden when both it and the slot before it are empty. With slot 0 filled and slots 1
            // and 2 empty, slot 2 is hidden and slot 1 stays visible. With all three empty, slots
            // 2 and 1 are hidden.
            if (getAddView(2).isEmptySlot()) {
                for (int i = 2; i > 0; i--) {
                    FeedbackAddView current = getAddView(i);
                    FeedbackAddView prev = getAddView(i - 1);
                    if (current == null || !current.isEmptySlot()) {
                        continue;
                    }
                    if (prev == null || !prev.isEmptySlot()) {
                        continue;
                    }

                    current.hide();
                }
            }
            updateImageCount();
        }

        @Override
        public void onAddRequested(final int index) {
            // The context is cast directly, so a host that is not a FragmentActivity makes this
            // throw.
            FragmentActivity activity = (FragmentActivity) getContext();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The fragment carries the slot index in its arguments, and adding it runs its
            // onCreateView, which starts the permission check and the gallery picker.
            PicUploadFragment picUploadFragment = PicUploadFragment.newInstance(index);
            picUploadFragment.setCallback(new PicUploadFragment.PicUploadListener() {
                @Override
                public void onPicked(File file) {
                    // The slot is looked up by index when the result arrives, so an unknown index
                    // is ignored.
                    FeedbackAddView addView = getAddView(index);
                    if (addView != null) {
                        addView.setItemImg(file);
                    }
                }

                @Override
                public void onProcessing() {

                }

                @Override
                public void onError(String msg) {
                    AppUtils.showShortToast(msg);
                }
            });
            transaction.add(picUploadFragment, "PicUploadFragment");
            transaction.commit();
        }

        @Override
        public void onDeleteRequested(int index) {
            // Only the cached image for this index is removed here; FeedbackAddView resets the
            // slot's own UI.
            deleteImageAt(index);
        }
    };
    View.OnClickListener commitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in this order: a non-empty contact, a valid email format, then at least a
            // description or one valid image. The first failure shows a toast and stops the
            // submit.
            if (v.getId() == R.id.btn_commit) {
                EventTracker.track("FeedBack", "SubmitClick", "");
                String contact = contactEdit.getText().toString().trim();
                if (TextUtils.isEmpty(contact)) {
                    AppUtils.showShortToast(R.string.hint_input_contact);
                    return;
                }
                if (!PatternsCompat.EMAIL_ADDRESS.matcher(contact).matches()) {
                    AppUtils.showShortToast(R.string.hint_input_valid_email);
                    return;
                }
                String desc = descEdit.getText().toString().trim();
                boolean imageInputted = hasAnyImage();
                if (TextUtils.isEmpty(desc) && !imageInputted) {
                    AppUtils.showShortToast(R.string.hint_input_empty);
                    return;
                }
                // One FeedBackInfo instance is reused for every submit, so it is reset first; an
                // empty description and slots without a valid file leave their fields as the reset
                // left them.
                feedBackInfo.reset();
                feedBackInfo.contact_info = contact;
                if (!TextUtils.isEmpty(desc)) {
                    feedBackInfo.feed_content = desc;
                }
                if (imageInputted) {
                    if (firstAddView.hasValidImage()) {
                        feedBackInfo.pic1 = firstAddView.itemFile;
                    }
                    if (secondAddView.hasValidImage()) {
                        feedBackInfo.pic2 = secondAddView.itemFile;
                    }
                    if (thirdAddView.hasValidImage()) {
                        feedBackInfo.pic3 = thirdAddView.itemFile;
                    }
                }
                // The contact is saved before posting so that bindViews restores it the next time
                // the form is bound.
                saveContact(contact);
                EventBus.getDefault().post(new ObjectHolder(feedBackInfo));
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null || s.toString() == null) {
                return;
            }

            String desc = s.toString().trim();
            // Length is measured after trimming. Above 400, the trimmed text is cut to 400
            // characters and written back, which runs this watcher again with a fitting length and
            // updates the counter. The cursor then moves to the end.
            if (desc.length() <= 400) {
                countText.setText(String.format("%d/400", desc.length()));
            } else {
                descEdit.setText(desc.substring(0, 400));
                descEdit.setSelection(descEdit.getText().toString().length());
                AppUtils.showShortToast(String.format(getContext().getString(R.string.limit_feedback_content), 400));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public FeedbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_feedback, this);
    }

    private CacheInfo getCachedContactInfo() {
        CacheInfo cache = new CacheInfo();
        // Returns an empty string when no contact was saved, and the returned holder is never
        // null.
        cache.contactInfo = PrefCache.get("contact_info", "");
        return cache;
    }

    private boolean hasAnyImage() {
        return firstAddView.hasValidImage()
                || secondAddView.hasValidImage()
                || thirdAddView.hasValidImage();
    }

    private void clearImageCache() {
        ImageCache.clearCache();
    }

    private void deleteImageAt(int index) {
        ImageCache.deleteCachedImage(index);
    }

    private void bindViews(View view) {
        commitButton = view.findViewById(R.id.btn_commit);
        imageLayout = view.findViewById(R.id.image_layout);
        descEdit = view.findViewById(R.id.edit_des);
        contactEdit = view.findViewById(R.id.edit_connect);
        countText = view.findViewById(R.id.tv_count);
        picCountText = view.findViewById(R.id.tv_pic_count);
        // The commit button must be found before its listener is attached, and the slot views must
        // be found before their listeners are.
        commitButton.setOnClickListener(commitListener);
        firstAddView = view.findViewById(R.id.feed_add_0);
        secondAddView = view.findViewById(R.id.feed_add_1);
        thirdAddView = view.findViewById(R.id.feed_add_2);
        firstAddView.setOnFeedbackOperListener(addViewListener);
        secondAddView.setOnFeedbackOperListener(addViewListener);
        thirdAddView.setOnFeedbackOperListener(addViewListener);
        descEdit.addTextChangedListener(textWatcher);
        // These indexes must match getAddView, because listener callbacks and picker results are
        // routed back by index.
        firstAddView.setIndex(0);
        secondAddView.setIndex(1);
        thirdAddView.setIndex(2);

        CacheInfo cache = getCachedContactInfo();
        // getCachedContactInfo never returns null, so the saved contact, or PrefCache's default, is
        // always written into the field.
        if (cache != null || !"".equals(cache.contactInfo)) {
            contactEdit.setText(cache.contactInfo);
        }
        // The counters start at zero because no text or images exist right after binding.
        countText.setText(String.format("%d/400", 0));
        picCountText.setText(String.format("(%d/3)", 0));
    }

    private void saveContact(String contact) {
        PrefCache.put("contact_info", contact);
    }

    private void updateImageCount() {
        // Slots are counted by their hasImage flag, not by file validity, and the clamp keeps the
        // shown value between 0 and 3.
        int count = 0;
        for (int i = 0; i < 3; i++) {
            FeedbackAddView addView = getAddView(i);
            if (addView != null && addView.isImageSet()) {
                count += 1;
            }
        }
        count = Math.min(Math.max(0, count), 3);
        picCountText.setText(String.format("(%d/3)", count));
    }

    public void reset() {
        // Each slot drops its drawable and its addImage reference, and then all children of the
        // image container are removed.
        if (firstAddView != null) {
            firstAddView.clearImage();
        }
        if (secondAddView != null) {
            secondAddView.clearImage();
        }
        if (thirdAddView != null) {
            thirdAddView.clearImage();
        }
        if (imageLayout != null && imageLayout.getChildCount() != 0) {
            imageLayout.removeAllViews();
        }
    }

    public FeedbackAddView getAddView(int i) {
        // Any index outside 0 to 2 returns null, which every caller here checks for, except
        // onImageCleared with its fixed index 2.
        switch (i) {
            case 0:
                return firstAddView;
            case 1:
                return secondAddView;
            case 2:
                return thirdAddView;
        }

        return null;
    }

    public void init() {
        // The image cache is cleared before binding, so each inflated form starts with no cached
        // slot files.
        clearImageCache();
        bindViews(this);
    }

    @Override
    public void onFinishInflate() {
        // Children from view_feedback are found only once inflation has finished, so binding waits
        // until here.
        super.onFinishInflate();
        init();
    }

    public static class CacheInfo {
        public String contactInfo;
    }
}
