/*
 * Builds a search row from an inflated layout and reports user actions to one
 * OnItemsClickListener. Typing shows or hides a clear icon. The keyboard's editor action sends the
 * trimmed query through onGetData, the cancel label sends onGetData(null), and tapping the bottom
 * area calls onFinish. Every callback checks the listener for null first, so events that happen
 * before setOnItemClickListener is called are dropped.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;

public class ClientSearchBar extends LinearLayout {

    private Context mContext;
    private EditText mEditInput;
    private ImageView mIvCancel;
    private OnItemsClickListener mOnItemClickListener;

    public ClientSearchBar(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public ClientSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.client_search_bar, this);

        // INVISIBLE rather than GONE keeps the icon's space reserved, so the input keeps its width
        // when the icon appears.
        mIvCancel = (ImageView) rootLayout.findViewById(R.id.iv_cancle);
        mIvCancel.setVisibility(View.INVISIBLE);
        mIvCancel.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher below, which hides this icon again;
                // clearing sends no search callback.
                mEditInput.setText("");
            }
        });
        mEditInput = (EditText) rootLayout.findViewById(R.id.et_input);
        mEditInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the whole current text: typing "a" shows the icon, and
                // deleting that "a" hides it again.
                if (s != null && s.length() > 0) {
                    mIvCancel.setVisibility(View.VISIBLE);
                } else {
                    mIvCancel.setVisibility(View.INVISIBLE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        // Any editor action, whatever its actionId, sends the query, not only a dedicated search
        // action.
        mEditInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onGetData(mEditInput.getText().toString().trim());
                }
                // Returning false leaves the action unconsumed, so the default handling of that
                // action still runs.
                return false;
            }
        });
        LinearLayout llBottom = (LinearLayout) rootLayout.findViewById(R.id.ll_bottom);
        llBottom.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onFinish();
                }
            }
        });
        TextView tvCancle = (TextView) rootLayout.findViewById(R.id.tv_cancel);
        tvCancle.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // A cancel tap passes null, while submitting an empty box passes an empty
                    // string, so a listener can tell the two apart.
                    mOnItemClickListener.onGetData(null);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemsClickListener l) {
        mOnItemClickListener = l;
    }
    
    /**
     * onGetData receives either the trimmed keyword or null, and onFinish takes no argument.
     */
    public interface OnItemsClickListener {
        void onGetData(String keyword);
        void onFinish();
    }

}
