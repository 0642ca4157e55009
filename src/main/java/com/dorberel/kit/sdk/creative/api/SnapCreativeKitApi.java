package com.dorberel.kit.sdk.creative.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.dorberel.kit.sdk.core.metrics.model.OpMetric;
import com.dorberel.kit.sdk.creative.model.SnapContent;
import com.dorberel.kit.sdk.metrics.MetricFactory;
import com.dorberel.kit.sdk.metrics.MetricSink;

import java.io.File;

/**
 * The share api: hands the content to Snapchat by an ACTION_SEND Intent (kind in the data Uri, the
 * file as a content Uri of the host app's FileProvider "<package>.fileprovider", the caption as
 * text, the attachment url as an extra), and counts the share in the operational metrics.
 */
public final class SnapCreativeKitApi {
    public static final String SNAPCHAT_PACKAGE = "com.snapchat.android";
    public static final String EXTRA_ATTACHMENT_URL = "attachmentUrl";

    private final Activity activity;
    private final MetricSink<OpMetric> operationalMetrics;

    public SnapCreativeKitApi(Activity activity, MetricSink<OpMetric> operationalMetrics) {
        this.activity = activity;
        this.operationalMetrics = operationalMetrics;
    }

    public final void send(@NonNull SnapContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(SNAPCHAT_PACKAGE);
        intent.setDataAndType(Uri.parse("snapchat://creativekit/" + content.getKind()), content.getMimeType());
        File file = content.getMediaFile();
        if (file != null) {
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (content.getCaptionText() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, content.getCaptionText());
        }
        if (content.getAttachmentUrl() != null) {
            intent.putExtra(EXTRA_ATTACHMENT_URL, content.getAttachmentUrl());
        }
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return;
        }
        this.operationalMetrics.accept(MetricFactory.counterMetric("creative_share_" + content.getKind(), 1));
    }
}
