/*
 * Looks up the report screen's four bound views in a given root view and assigns them to the
 * activity's fields, then nulls them again on unbind, with the superclass handling the base
 * bindings in both steps.
 */
package com.sydenex.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReportUiActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ReportUiActivity target;

    @UiThread
    public ReportUiActivity_ViewBinding(ReportUiActivity target) {
        // Without an explicit root view, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportUiActivity_ViewBinding(ReportUiActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup is required: a missing view, or one of another type, fails with a message
        // that names the field.
        target.title_view = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_view'", EditText.class);
        target.input_counter = Utils.findRequiredViewAsType(source, R.id.input_counter, "field 'input_counter'", TextView.class);
        target.mPhotosSnpl = Utils.findRequiredViewAsType(source, R.id.snpl_moment_add_photos, "field 'mPhotosSnpl'", BGASortableNinePhotoLayout.class);
        target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.pl_refresh, "field 'pl_refresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ReportUiActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_view = null;
        target.input_counter = null;
        target.mPhotosSnpl = null;
        target.pl_refresh = null;

        // This class's fields are cleared before the base class releases its own.
        super.unbind();
    }
}
