// Stand-in for XUpdate (not served): a small working update prompt with only the members this project calls.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xuexiang.xupdate.entity.UpdateEntity;

public final class XUpdate {

    private final Context context;

    private XUpdate(Context context) {
        this.context = context;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    /**
     * When entity has an update, a dialog shows its version name and content; "Update" hands the
     * download URL to the system. Only an ignorable, unforced update can be ignored, and a forced
     * one can't be dismissed otherwise. Nothing shows when there is no update.
     */
    public void update(final UpdateEntity entity) {
        if (!entity.hasUpdate()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(entity.getVersionName())
                .setMessage(entity.getUpdateContent())
                .setCancelable(!entity.isForce())
                .setPositiveButton("Update", (d, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()))));
        if (entity.isIgnorable() && !entity.isForce()) {
            dialog.setNegativeButton("Ignore", null);
        }
        dialog.show();
    }

    public static final class Builder {

        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public XUpdate build() {
            return new XUpdate(context);
        }
    }
}
