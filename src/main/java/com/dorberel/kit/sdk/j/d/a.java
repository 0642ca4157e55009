package com.dorberel.kit.sdk.j.d;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.dorberel.kit.sdk.core.metrics.model.OpMetric;
import com.dorberel.kit.sdk.metrics.MetricFactory;
import com.dorberel.kit.sdk.metrics.MetricSink;

import java.io.File;

/**
 * The share api: hands the content to Snapchat by an ACTION_SEND Intent (kind in the data Uri, the
 * file as a content Uri of the host app's FileProvider "<package>.fileprovider", the caption as
 * text, the attachment url as an extra), and counts the share in the operational metrics.
 */
public final class a {
    public static final String SNAPCHAT_PACKAGE = "com.snapchat.android";
    public static final String EXTRA_ATTACHMENT_URL = "attachmentUrl";

    private final Activity a;
    private final MetricSink<OpMetric> b;

    public a(Activity activity, MetricSink<OpMetric> operationalMetrics) {
        this.a = activity;
        this.b = operationalMetrics;
    }

    public final void a(@NonNull com.dorberel.kit.sdk.j.g.a content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(SNAPCHAT_PACKAGE);
        intent.setDataAndType(Uri.parse("snapchat://creativekit/" + content.c()), content.d());
        File file = content.e();
        if (file != null) {
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this.a, this.a.getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (content.b() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, content.b());
        }
        if (content.a() != null) {
            intent.putExtra(EXTRA_ATTACHMENT_URL, content.a());
        }
        try {
            this.a.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return;
        }
        this.b.accept(MetricFactory.counterMetric("creative_share_" + content.c(), 1));
    }
}
