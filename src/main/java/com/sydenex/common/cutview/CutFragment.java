/*
 * Builds its whole layout in code: a black FrameLayout holding a full-size CutView, with a button
 * bar pinned to the bottom. The picture and the path type are read only in onCreateView, so
 * setBitResource and setCutPathType must be called before the fragment's view is created. The
 * handler is read only when 确定 is tapped. Closing pops the fragment manager's back stack, so the
 * page goes away only if it was added with addToBackStack.
 */
package com.sydenex.common.cutview;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen crop page: the picture set with setBitResource under a CutView of the chosen path
 * type, with "取消" and "确定" at the bottom. "确定" sends the cut Bitmap as the obj of a Message to
 * the handler; both buttons close the page.
 */
public class CutFragment extends Fragment {
    private Handler handler;
    private Bitmap bitResource;
    private CutView.PathType cutPathType = CutView.PathType.RECT;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setBitResource(Bitmap bitResource) {
        this.bitResource = bitResource;
    }

    public void setCutPathType(CutView.PathType cutPathType) {
        this.cutPathType = cutPathType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        // Keeps touches from reaching the screen underneath.
        root.setClickable(true);

        final CutView cutView = new CutView(getActivity());
        cutView.setPathType(cutPathType);
        cutView.setBitmap(bitResource);
        root.addView(cutView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = makeButton("取消");
        TextView ok = makeButton("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Converts 56dp to pixels with the screen density, e.g. 168 px at density 3.0.
        int barHeight = (int) (56 * getResources().getDisplayMetrics().density);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cut calls the listener synchronously, so the message is sent before close() pops
                // the page; nothing is sent when the CutView has no bitmap or an empty frame.
                cutView.cut(new CutListener() {
                    @Override
                    public void cutResultWithBitmap(Bitmap bitmap) {
                        // Without a handler the cut result is dropped, but the page still closes.
                        if (handler != null) {
                            // The message keeps the default what of 0, so the receiver gets the
                            // Bitmap only through obj.
                            Message message = handler.obtainMessage();
                            message.obj = bitmap;
                            handler.sendMessage(message);
                        }
                    }
                });
                close();
            }
        });
        return root;
    }

    private TextView makeButton(String text) {
        TextView button = new TextView(getActivity());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private void close() {
        // getFragmentManager() returns null once the fragment is detached, so a late click does
        // nothing.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
