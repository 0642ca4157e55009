/*
 * Headless fragment that picks one gallery image for a slot index and reports it through
 * PicUploadListener. When its view is created it checks storage permission, requesting it if
 * needed, and then launches an ACTION_PICK intent. onActivityResult parses the returned Uri and
 * compresses it into the image cache on an io thread, bound to the fragment's lifecycle. Success
 * or failure removes the fragment and delivers either onPicked or onError. setCallback must be
 * called before the fragment is added, and onAttach supplies the context that later steps use.
 */
package com.tallatix.av.weplate.view.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import core.common.app.callback.FileCallback;
import core.common.app.util.RxLifecycleUtil;

import com.tallatix.av.weplate.util2.ImageCache;
import com.tallatix.av.weplate.format.UriParser;
import com.brimerex.video.editor.mvmaker.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PicUploadFragment extends Fragment {
    /**
     * These request codes tell the gallery and camera results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 201;
    private static final int REQUEST_CODE_ALBUM = 202;

    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private File pendingFile;
    /**
     * The value -1 means no index: while it stays -1, launchPicker reports an error instead of
     * opening the gallery.
     */
    private int photoIndex = -1;

    /**
     * Set in onAttach and used for permission checks, Uri parsing, toasts and reaching the
     * activity's fragment manager.
     */
    private Context context;

    @NonNull
    private PicUploadListener callback;

    public static PicUploadFragment newInstance(int index) {
        PicUploadFragment fragment = new PicUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("photo_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    private Uri getUriFromIntent(Intent intent) {
        // Runs on the io thread inside loadPickedImage and uses the context from onAttach.
        return UriParser.parseUri(context, intent.getData());
    }

    /**
     * The attached context must be a FragmentActivity, and the fragment manager carries out the
     * committed removal asynchronously.
     */
    private void removeSelf() {
        ((FragmentActivity)context).getSupportFragmentManager().beginTransaction()
                .remove(this)
                .commit();
    }

    private void loadPickedImage(Intent intent) {
        FileCallback<File> callback = new FileCallback<File>() {


            @Override
            protected void onSuccess(File file) {
                // On both success and error the fragment removes itself before the listener runs.
                removeSelf();
                deliverResult(file);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                removeSelf();
                // Delivering null sends the listener's onError with the fixed failure message.
                deliverResult(null);
            }
        };

        // observeOn(mainThread) before doOnNext makes the listener's onProcessing run on the main
        // thread; the Uri is then parsed and the picture compressed on the io thread.
        Observable.just(intent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) throws Exception {
                        notifyProcessing();
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<Intent, ObservableSource<Uri>>() {
                    @Override
                    public ObservableSource<Uri> apply(final Intent intent) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Uri>() {
                            @Override
                            public void subscribe(ObservableEmitter<Uri> emitter) throws Exception {
                                // A null Uri becomes an error, so the map step is skipped and the
                                // callback's onError receives it.
                                Uri uri = getUriFromIntent(intent);
                                if (uri != null) {
                                    emitter.onNext(uri);
                                } else {
                                    emitter.onError(new Exception("parseAlbumData file error"));
                                }

                                // The emitter ignores onComplete once onError has been sent, so a
                                // failed parse ends with the error only.
                                emitter.onComplete();
                            }
                        });
                    }
                }).map(new Function<Uri, File>() {
                    @Override
                    public File apply(Uri uri) throws Exception {
                        // The compressed file is keyed by photoIndex, which launchPicker read from
                        // the arguments before the gallery opened.
                        return ImageCache.compressToCache(uri, photoIndex);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(callback::onComplete)
                .as(RxLifecycleUtil.<File>bindLifecycle(this))
                .subscribe(callback);
    }

    private void deliverResult(File file) {
        // A null or missing file becomes onError; each listener call is guarded because no
        // callback may have been set.
        if (file != null && file.exists()) {
            if (callback != null) {
                callback.onPicked(file);
            }
        } else {
            if (callback != null) {
                callback.onError("select img fail");
            }
        }
    }

    private void deliverPendingFile() {
        if (pendingFile != null && pendingFile.exists()) {
            deliverResult(pendingFile);
            removeSelf();
        }
    }

    private void notifyProcessing() {
        if (callback != null) {
            callback.onProcessing();
        }
    }

    private void checkPermissionAndPick() {
        // The request is skipped only when both storage permissions are already granted; otherwise
        // only read permission is requested, and that result alone decides.
        if (ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            launchPicker();
        } else {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .as(AutoDispose.<Boolean>autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                launchPicker();
                            } else {
                                // On denial only a toast appears; the listener is not told and the
                                // fragment stays attached.
                                Toast.makeText(context, R.string.permission_denied_hint, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void launchPicker() {
        try {
            Bundle args = getArguments();
            // The index is read just before picking so that photoIndex is set when the result is
            // compressed.
            if (args != null && args.containsKey("photo_index")) {
                photoIndex = args.getInt("photo_index", -1);
            }
            if (photoIndex == -1) {
                if (callback != null) {
                    callback.onError("no photo index return");
                }
                return;
            }
            Intent mediaPickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            mediaPickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
            startActivityForResult(mediaPickIntent, REQUEST_CODE_ALBUM);
        } catch (Exception e) {
            // A failure to start the picker is only logged; no result is delivered and the
            // fragment stays attached.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick delivers nothing and leaves the fragment attached.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ALBUM: {
                    loadPickedImage(data);
                } break;

                case REQUEST_CODE_CAMERA: {
                    deliverPendingFile();
                } break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Picking starts each time the view is created, and returning the default view keeps the
        // fragment without any UI.
        checkPermissionAndPick();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setCallback(@NonNull PicUploadListener callback) {
        this.callback = callback;
    }

    public interface PicUploadListener {
        void onPicked(File file);
        void onProcessing();
        void onError(String msg);
    }
}
