/*
 * Finds, checks, unpacks and loads video templates, lists exported videos and starts export jobs,
 * all through one lazily created shared instance. loadTemplate tries local sources in a fixed
 * order: an unpacked folder under the templates cache, then a zip bundled in the app assets, then
 * a zip left in the tmp cache. Only when none of these gives a complete template does it download
 * the zip, check its MD5, unpack it on TaskRunner and load it. Each successful load goes through
 * setupTemplate, which builds a WorkProject and stores it as the current project that
 * getCurrentProject returns. Exports are written under the external cache, and listLocalVideos
 * reads them back from the same folder.
 */
package com.tallatix.av.weplate.manager;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.tallatix.av.weplate.app.StringIds;
import com.tallatix.av.weplate.app.WeplateApplication;
import com.tallatix.av.weplate.model.LocalVideo;
import com.tallatix.av.weplate.model.TemplateMeta;
import com.tallatix.av.weplate.model.WorkProject;
import com.tallatix.av.weplate.util.DownloadTask;
import com.tallatix.av.weplate.util.FileUtils;
import com.tallatix.av.weplate.util.Md5Utils;
import com.tallatix.av.weplate.util.ModifiedTimeComparator;
import com.tallatix.av.weplate.util.TaskRunner;
import com.tallatix.av.weplate.util.ToastUtils;
import com.brimerex.lib.ziptool.ZipArchiver;
import com.brimerex.lib.ziptool.ZipEncryptHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class MediaManagerImpl implements MediaManager {

    /**
     * Set once by getInstance under the class lock; volatile so a thread that sees it non-null
     * also sees a fully built object.
     */
    private static volatile MediaManagerImpl instance = null;
    /**
     * Read from WeplateApplication.app when the class is loaded, so that field must already be set
     * before anything first touches this class.
     */
    private static final Context appContext = WeplateApplication.app;
    private static File cacheDir = appContext.getCacheDir();

    private final File worksDir;

    /**
     * Reassigned on every createExportTask call; listLocalVideos reads whatever value it holds
     * last.
     */
    private File exportDir;
    /**
     * Recreated in loadTemplate because clearCache may have deleted the folder since the
     * constructor ran.
     */
    private File templatesDir;

    private File tmpDir;

    /**
     * Replaced only by a successful setupTemplate, so it keeps the last template that loaded
     * completely.
     */
    private WorkProject currentProject;

    /**
     * Returns true only when extraction throws or reports failure, after deleting the zip; it
     * returns false both on success and on an MD5 mismatch, which also deletes the zip. Callers in
     * loadTemplate treat true as an error and stop.
     */
    private boolean extractTemplate(TemplateMeta meta, File templateZip, File dest) {
        if (!checkZipMd5(meta, templateZip)) {
            // md5校验失败
            Log.d("MediaManagerImpl", "zip file check md5 error,exit");
            FileUtils.deleteRecursively(templateZip);
            return false;
        }
        boolean extractSuccess = false;
        try {
            extractSuccess = ZipArchiver.extractWithPassword(appContext, templateZip, dest.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MediaManagerImpl", "zip file with pwd error,exit");
            FileUtils.deleteRecursively(templateZip);
            return true;
        }
        if (!extractSuccess) {
            // zip的时候出现错误
            Log.d("MediaManagerImpl", "zip file with pwd error,exit");
            FileUtils.deleteRecursively(templateZip);
            return true;
        }
        return false;
    }

    /**
     * Hashes the whole file with Md5Utils and compares the result to the MD5 stored in the
     * metadata; a null meta or file counts as a mismatch.
     */
    private boolean checkZipMd5(TemplateMeta templateMeta, File dest) {
        if (templateMeta == null || dest == null) {
            return false;
        }
        String fileMd5 = Md5Utils.computeMd5(dest);
        return templateMeta.matchesMd5(fileMd5);
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building one.
     */
    public static MediaManagerImpl getInstance() {
        if (instance == null) {
            synchronized (MediaManagerImpl.class) {
                if (instance == null) {
                    instance = new MediaManagerImpl();
                }
            }
        }
        return instance;
    }

    private void setCurrentProject(WorkProject project) {
        this.currentProject = project;
    }

    /**
     * Builds a project rooted at dest, attaches a bundled logo, and keeps it only if the required
     * files are present; otherwise it deletes dest so the next load starts again from a zip or a
     * download.
     */
    private boolean setupTemplate(File dest, TemplateMeta meta) {

        Log.d("MediaManagerImpl", "load template success");
        WorkProject project = new WorkProject();
        // Must come before setTemplate, because setTemplate checks for the video files inside
        // dest/source and picks its sources from them.
        project.setWorkDir(dest.getAbsolutePath());
        project.setTemplate(meta);
        // A 1:1 template gets the horizontal logo; every other ratio, including the default 9:16,
        // gets the vertical one. The logo path stays unset if the asset is not bundled.
        if (AspectRatio.r1x1.equals(meta.getAspectRatio())) {
            if (FileUtils.hasAsset(WeplateApplication.app, "logo_name_horizontal.png")) {
                File logoFile = new File(appContext.getFilesDir(), "logo_name_horizontal.png");
                // Creates the target file under the files dir so the asset copy has a file to
                // write into.
                ZipEncryptHelper.createFile(logoFile.getAbsolutePath());
                ZipEncryptHelper.copyAssets(WeplateApplication.app, "logo_name_horizontal.png", logoFile.getAbsolutePath());
                project.setLogoPath(logoFile.getAbsolutePath());
            }
        } else {
            if (FileUtils.hasAsset(WeplateApplication.app, "logo_name_vertical.png")) {
                File logoFile = new File(appContext.getFilesDir(), "logo_name_vertical.png");
                ZipEncryptHelper.createFile(logoFile.getAbsolutePath());
                ZipEncryptHelper.copyAssets(WeplateApplication.app, "logo_name_vertical.png", logoFile.getAbsolutePath());
                project.setLogoPath(logoFile.getAbsolutePath());
            }
        }
        // Complete means config.json, bgAudio.mp3 and at least one of the top or bottom videos
        // exist under dest/source.
        if (project.isComplete()) {
            Log.d("MediaManagerImpl", "template checkAllFile success");
            setCurrentProject(project);
            return true;
        } else {
            FileUtils.deleteRecursively(dest);
            Log.e("MediaManagerImpl", "template checkAllFile fail delete dest dir");
            return false;
        }
    }

    @Override
    public io.reactivex.Observable<ExportTask.ExportResult> createExportTask(WorkProject project) {
        // Rebuilt on each call so the folder exists even if it was removed after the constructor
        // ran.
        exportDir = FileUtils.ensureDirectory(new File(appContext.getExternalCacheDir(), appContext.getString(StringIds.app_name)));
        // For example, a template named "Beach" gives "Beach_" plus the current timestamp plus
        // ".mp4", so repeated exports of one template do not overwrite each other.
        File output = new File(exportDir, project.getTemplateName() + "_" + FileUtils.currentTimestamp() + ".mp4");
        return new ExportTask(project, output);
    }

    /**
     * Tries both deletions even when the first one fails, and returns false if either fails;
     * worksDir and the export folder are left alone.
     */
    public boolean clearCache() {
        boolean succeed = true;
        if (!FileUtils.deleteRecursively(templatesDir)) {
            succeed = false;
        }
        if (!FileUtils.deleteRecursively(tmpDir)) {
            succeed = false;
        }
        return succeed;
    }

    public WorkProject getCurrentProject() {
        return currentProject;
    }


    /**
     * Returns null, not an empty list, when the export folder is missing or holds no .mp4 files;
     * otherwise it returns only the videos whose metadata loaded.
     */
    public List<LocalVideo> listLocalVideos() {
        if (exportDir == null || !exportDir.exists()) {
            return null;
        }
        File[] videos = exportDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".mp4");
            }
        });

        if (videos == null || videos.length <= 0) {
            return null;
        }

        // Ordering is whatever ModifiedTimeComparator defines on the files' modification times.
        Arrays.sort(videos, new ModifiedTimeComparator());
        List<LocalVideo> result = new ArrayList<>(videos.length);
        // One retriever is shared by every file and released once at the end, rather than one
        // being made per video.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        for (File f : videos) {
            LocalVideo video = new LocalVideo(f.getName(), f.lastModified(), f.getAbsolutePath());
            video.loadMetadata(mmr);
            // A file whose thumbnail or size could not be read, for example a partly written
            // export, is skipped quietly.
            if (video.isValid()) {
                result.add(video);
                Log.d("MediaManagerImpl", "load local video: " + video);
            }
        }
        // Release runs after the loop even when some files failed, and an error while releasing is
        // only printed.
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks only that the template's folder exists, not that its files are complete;
     * setupTemplate does that check when the template is loaded.
     */
    public boolean isTemplateReady(TemplateMeta meta) {
        String templateName = meta.getTemplateId();
        Log.d("MediaManagerImpl", "load template start name is " + templateName);
        File dest = new File(templatesDir, templateName);
        return dest.exists();
    }

    /**
     * Private so getInstance is the only way to get an instance; it creates all four cache folders
     * up front.
     */
    private MediaManagerImpl() {
        worksDir = FileUtils.ensureDirectory(new File(cacheDir, "works"));
        templatesDir = FileUtils.ensureDirectory(new File(cacheDir, "templates"));
        tmpDir = FileUtils.ensureDirectory(new File(cacheDir, "tmp"));
        exportDir = FileUtils.ensureDirectory(new File(appContext.getExternalCacheDir(), appContext.getString(StringIds.app_name)));
    }

    /**
     * Returns null when the template was loaded or failed without a download, and the running
     * DownloadTask otherwise. The callback gets onFinish(false) for a local load and
     * onFinish(true) after a download and unzip.
     */
    public DownloadTask loadTemplate(TemplateMeta meta, ProcessCallback callback) {

        // folderName is used below as the download URL, so a missing value stops the load before
        // any files are touched.
        if (meta == null || TextUtils.isEmpty(meta.folderName)) {
            // meta 文件错误
            if (callback != null) {
                callback.onError(new Exception("check resource error"));
            }
            return null;
        }

        String downloadUrl = null;
        File templateZip = null;
        File dest = null;
        try {
            downloadUrl = meta.folderName;
            String templateName = meta.getTemplateId();
            Log.d("MediaManagerImpl", "load template start name is " + templateName);
            // Both folders are ensured again here so a cache cleared earlier does not break the
            // paths built below.
            templatesDir = FileUtils.ensureDirectory(new File(cacheDir, "templates"));
            tmpDir = FileUtils.ensureDirectory(new File(cacheDir, "tmp"));
            // Both paths use the template id, for example "MyTemplate_<md5>.zip" in tmp and a
            // folder "MyTemplate_<md5>" in templates.
            templateZip = new File(tmpDir, templateName + ".zip");
            dest = new File(templatesDir, templateName);

            if (!dest.exists()) {
                Log.e("MediaManagerImpl", dest.getName() + "目录不 存在 开始压缩");
                // 先看看assets目录有没有zip,有的话把这个模版zip文件拷走
                try {
                    // The asset is looked up by the template id, so a zip can be bundled for a
                    // given template name and MD5.
                    if (FileUtils.hasAsset(appContext, templateName)) {
                        ZipEncryptHelper.copyAssets(appContext, templateName, templateZip.getAbsolutePath());
                        // A true result means extraction failed; the zip is already deleted and
                        // the load stops with an error, with no download.
                        if (extractTemplate(meta, templateZip, dest)) {
                            if (callback != null) {
                                callback.onError(new Exception("check zip error"));
                            }
                            return null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("MediaManagerImpl", templateZip.getName() + " zip error,continue");
                }
            }

            // Reached with either an existing folder or one just unpacked from the assets; a
            // failed setupTemplate has already deleted it.
            if (dest.exists()) {
                try {
                    Log.d("MediaManagerImpl", dest.getName() + "目录 存在 开始压缩");

                    if (setupTemplate(dest, meta)) {
                        if (callback != null) {
                            // false tells the caller nothing was downloaded or unzipped for this
                            // call.
                            callback.onFinish(false);
                        }
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors during setup are logged and the load goes on to the tmp zip and then
                    // to the download.
                    Log.e("MediaManagerImpl", templateZip.getName() + " setupCurrentTemplate error delete and continue");
                }
            }
            // 如果zip文件存在直接拿这个zip文件解压继续尝试

            if (templateZip.exists()) {
                // A zip left in tmp, for example from an earlier download, is unpacked and loaded
                // before a new download is tried.
                if (extractTemplate(meta, templateZip, dest)) {
                    if (callback != null) {
                        callback.onError(new Exception("check zip error"));
                    }
                    return null;
                }
                if (setupTemplate(dest, meta)) {
                    if (callback != null) {
                        callback.onFinish(false);
                    }
                    return null;
                }
            }

        } catch (Exception e) {
            // With a callback the error is reported and the load stops; without one, control falls
            // through to the download below.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
                return null;
            }
        }

        // dest and templateZip are assigned more than once, so these single-assignment copies are
        // what the listener and lambda below capture.
        File finalDest = dest;
        File finalZip = templateZip;
        DownloadTask downloadTask = new DownloadTask();
        if (callback != null) {
            // onStart is reported only when a download actually begins, never for the local paths
            // above.
            callback.onStart();
        }
        // The zip is downloaded to the same tmp path that the local step checks, so a finished
        // download is found there on later loads.
        downloadTask.start(downloadUrl, finalZip.getAbsoluteFile(), new DownloadTask.DownloadListener() {
            @Override
            public void onComplete(File destFile) {
                try {
                    // An MD5 mismatch reports an error and leaves the downloaded zip in place.
                    if (!checkZipMd5(meta, finalZip)) {
                        // md5校验失败
                        Log.d("MediaManagerImpl", "zip file check md5 error,exit");
                        if (callback != null)
                            callback.onError(new Exception("zip file check md5 error,exit"));
                        return;
                    }
                    // Unpacking and loading are posted to TaskRunner instead of running inside the
                    // download callback.
                    TaskRunner.INSTANCE.post(() -> {
                                boolean extractSuccess = false;
                                try {
                                    extractSuccess = ZipArchiver.extractWithPassword(appContext, finalZip,
                                            finalDest.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onError(e);
                                    }
                                    // The posted block is a Kotlin function type that returns
                                    // Unit, so each exit returns Unit.INSTANCE.
                                    return Unit.INSTANCE;
                                }
                                if (!extractSuccess) {
                                    // zip的时候出现错误
                                    Log.d("MediaManagerImpl", "zip file with pwd error,exit");
                                    if (callback != null)
                                        callback.onError(new Exception("zip file with pwd error,exit"));
                                    return Unit.INSTANCE;
                                } else {
                                    try {
                                        boolean setupSuccess = setupTemplate(finalDest, meta);
                                        if (callback != null) {
                                            if (setupSuccess) {
                                                // true tells the caller that the template was
                                                // downloaded and unzipped during this call.
                                                callback.onFinish(true);
                                            } else {
                                                callback.onError(new Exception("setupCurrentTemplate fail"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("MediaManagerImpl", Log.getStackTraceString(e));
                                        // A setup exception also shows a toast on top of the
                                        // callback error, so the user is told even without a
                                        // callback.
                                        ToastUtils.showToastResource(appContext, StringIds.template_broken);
                                        if (callback != null) {
                                            callback.onError(e);
                                        }
                                    }
                                }
                                return Unit.INSTANCE;
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // The exception is wrapped in a new Exception before it is passed to
                        // onError.
                        callback.onError(new Exception(e));
                    }
                }
            }

            @Override
            public void onProgress(int percent) {
                if (callback != null) {
                    // Download progress is passed on as is; its range comes from DownloadTask.
                    callback.onProgress(percent);
                }
            }

            @Override
            public void onError(Exception exception) {
                if (callback != null) {
                    callback.onError(exception);
                }
            }
        });

        // Returned right after start so the caller keeps a handle to the download running in the
        // background.
        return downloadTask;
    }
}
