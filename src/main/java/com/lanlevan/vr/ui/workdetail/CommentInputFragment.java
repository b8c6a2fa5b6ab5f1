/*
 * Shows a text box with the soft keyboard raised. Send passes the trimmed text to the listener,
 * and both send and a tap on the surrounding view pop this fragment off the back stack. onFinish
 * is called from onDestroy, so it fires however the box was closed.
 */
package com.lanlevan.vr.ui.workdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.utils.KeyboardUtils;

/**
 * The comment box over the work detail: send hands the text to the listener and closes the box;
 * a tap beside it closes it too. Closing (also by Back) ends in onFinish.
 */
public class CommentInputFragment extends BaseFragment {

    public interface CommentInputListener {
        void onSend(String comment);

        void onFinish();
    }

    private CommentInputListener commentInputListener;
    private EditText commentEdit;

    public void setCommentInputListener(CommentInputListener commentInputListener) {
        this.commentInputListener = commentInputListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_input, container, false);
        commentEdit = (EditText) view.findViewById(R.id.edittext_comment);
        view.findViewById(R.id.textview_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentInputListener != null) {
                    // The text is trimmed first, so a box holding only spaces sends an empty
                    // string.
                    commentInputListener.onSend(commentEdit.getText().toString().trim());
                }
                close();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        commentEdit.requestFocus();
        KeyboardUtils.showSoftKeyboard(commentEdit);
        return view;
    }

    private void close() {
        KeyboardUtils.hideSoftKeyboard(commentEdit);
        // The keyboard is hidden while the field is still attached, then the back stack is popped;
        // this relies on the box being the top back-stack entry.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With no listener set, destruction goes on without any notice.
        if (commentInputListener != null) {
            commentInputListener.onFinish();
        }
    }
}
