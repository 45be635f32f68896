/*
 * Binds the web page screen layout. inflate builds the tree from activity_normal_web, and bind
 * finds its two required children, the title view and a WebView. It returns them with the
 * ConstraintLayout root, or throws with the name of whichever id is missing.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.CommTitleView;

public final class ActivityNormalWebBinding implements ViewBinding {
    
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final CommTitleView commTitle;
    
    /**
     * This class only locates the WebView and sets nothing on it.
     */
    @NonNull
    public final WebView webView;
    
    private ActivityNormalWebBinding(@NonNull ConstraintLayout rootView,
            @NonNull CommTitleView commTitle, @NonNull WebView webView) {
        this.rootView = rootView;
        this.commTitle = commTitle;
        this.webView = webView;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ActivityNormalWebBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no LayoutParams from its layout_ attributes
        // and stays detached.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ActivityNormalWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_normal_web, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityNormalWebBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // comm_title is checked first, so if both views are absent the message names comm_title.
        missingId: {
            id = R.id.comm_title;
            CommTitleView commTitle = rootView.findViewById(id);
            if (commTitle == null) {
                break missingId;
            }
            
            id = R.id.web_view;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }
            
            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            return new ActivityNormalWebBinding((ConstraintLayout) rootView, commTitle, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
