// Stand-in for cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity: the photo preview
// with a 选择 toggle per photo and a 完成 button; the chosen paths come back through
// getSelectedPhotos(data). Leaving with back returns the selection it was given. Needs a manifest entry.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shows the given photos in pages, with a per-photo 选择 toggle and a 完成 button whose label counts
 * the selection against the limit, which is clamped to at least 1. Picking past the limit shows a
 * toast and changes nothing. 完成 returns the edited selection with RESULT_OK, while back returns a
 * copy of the starting one with RESULT_CANCELED. IntentBuilder stores everything as extras under
 * this stub's own keys, so getSelectedPhotos only reads results this class wrote.
 */
public class BGAPhotoPickerPreviewActivity extends BGAPhotoPreviewActivity {

    private static final String EXTRA_SELECTED = "stub_bga_selected";
    private static final String EXTRA_MAX = "stub_bga_max";
    private static final String EXTRA_FROM_TAKE_PHOTO = "stub_bga_from_take_photo";

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED, selectedPhotos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_POSITION, currentPosition);
            return this;
        }

        /** Kept with the request; the preview looks the same either way. */
        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            mIntent.putExtra(EXTRA_FROM_TAKE_PHOTO, isFromTakePhoto);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    /** The paths chosen in the preview; empty when there is no result. */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        ArrayList<String> selected = intent == null ? null : intent.getStringArrayListExtra(EXTRA_SELECTED);
        return selected == null ? new ArrayList<String>() : selected;
    }

    private ArrayList<String> mSelected;
    private ArrayList<String> mOriginal;
    private int mMax;
    private TextView mChoose;
    private TextView mDone;

    @Override
    protected void addBarButtons(LinearLayout bar) {
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        mOriginal = given == null ? new ArrayList<String>() : new ArrayList<>(given);
        mSelected = new ArrayList<>(mOriginal);
        mMax = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        mChoose = barButton("");
        mChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        bar.addView(mChoose);
        mDone = barButton("");
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(Activity.RESULT_OK, mSelected);
            }
        });
        bar.addView(mDone);
    }

    @Override
    protected void onPhotoShown(int position) {
        super.onPhotoShown(position);
        boolean chosen = !mPhotos.isEmpty() && mSelected.contains(mPhotos.get(position));
        mChoose.setText(chosen ? "\u2611 已选" : "\u2610 选择");
        mDone.setText("完成(" + mSelected.size() + "/" + mMax + ")");
    }

    private void toggleCurrent() {
        if (mPhotos.isEmpty()) return;
        String photo = mPhotos.get(mPager.getCurrentItem());
        if (mSelected.contains(photo)) {
            mSelected.remove(photo);
        } else if (mSelected.size() >= mMax) {
            Toast.makeText(this, "最多只能选择" + mMax + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(photo);
        }
        onPhotoShown(mPager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        finishWith(Activity.RESULT_CANCELED, mOriginal);
    }

    private void finishWith(int resultCode, ArrayList<String> selected) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_SELECTED, selected);
        setResult(resultCode, data);
        finish();
    }
}
