/*
 * Declares the single entry point that turns a WorkProject into an observable export job.
 */
package com.tallatix.av.weplate.manager;

import com.tallatix.av.weplate.model.WorkProject;

public interface MediaManager {
    io.reactivex.Observable<ExportTask.ExportResult> createExportTask(WorkProject project);
}
