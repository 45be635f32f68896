/*
 * Binds the coupon list screen layout to typed view references. inflate builds the tree from
 * activity_my_coupon_list and hands its root to bind. bind resolves eleven child views by id,
 * stopping at the first absent one, and stores them with the root in a holder whose fields never
 * change. The root must be a LinearLayout, which getRoot returns as that type.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.CommTitleView;

public final class ActivityMyCouponListBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final LinearLayout backLay;
    
    @NonNull
    public final CommTitleView commTitle;
    
    /**
     * Bound as a plain FrameLayout; this binding places nothing inside it.
     */
    @NonNull
    public final FrameLayout fragmentXuyao;
    
    @NonNull
    public final RelativeLayout layBukeyong;
    
    @NonNull
    public final RelativeLayout layKeyong;
    
    @NonNull
    public final LinearLayout topRl;
    
    @NonNull
    public final LinearLayout topRoot;
    
    @NonNull
    public final TextView tvBukeyong;
    
    @NonNull
    public final TextView tvKeyong;
    
    @NonNull
    public final View view1;
    
    @NonNull
    public final View view2;
    
    /**
     * Private, so a holder exists only after bind has found every view; fields are assigned once
     * and never change.
     */
    private ActivityMyCouponListBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout backLay, @NonNull CommTitleView commTitle,
            @NonNull FrameLayout fragmentXuyao, @NonNull RelativeLayout layBukeyong,
            @NonNull RelativeLayout layKeyong, @NonNull LinearLayout topRl,
            @NonNull LinearLayout topRoot, @NonNull TextView tvBukeyong,
            @NonNull TextView tvKeyong, @NonNull View view1, @NonNull View view2) {
        this.rootView = rootView;
        this.backLay = backLay;
        this.commTitle = commTitle;
        this.fragmentXuyao = fragmentXuyao;
        this.layBukeyong = layBukeyong;
        this.layKeyong = layKeyong;
        this.topRl = topRl;
        this.topRoot = topRoot;
        this.tvBukeyong = tvBukeyong;
        this.tvKeyong = tvKeyong;
        this.view1 = view1;
        this.view2 = view2;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ActivityMyCouponListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root's own layout_ attributes produce
        // no LayoutParams.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ActivityMyCouponListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build fitting LayoutParams; attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.activity_my_coupon_list, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityMyCouponListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Leaving this block by break means a lookup returned null; falling through to the return
        // means all eleven views were found.
        missingId: {
            id = R.id.back_lay;
            LinearLayout backLay = rootView.findViewById(id);
            if (backLay == null) {
                break missingId;
            }
            
            id = R.id.comm_title;
            CommTitleView commTitle = rootView.findViewById(id);
            if (commTitle == null) {
                break missingId;
            }
            
            id = R.id.fragment_xuyao;
            FrameLayout fragmentXuyao = rootView.findViewById(id);
            if (fragmentXuyao == null) {
                break missingId;
            }
            
            id = R.id.lay_bukeyong;
            RelativeLayout layBukeyong = rootView.findViewById(id);
            if (layBukeyong == null) {
                break missingId;
            }
            
            id = R.id.lay_keyong;
            RelativeLayout layKeyong = rootView.findViewById(id);
            if (layKeyong == null) {
                break missingId;
            }
            
            id = R.id.top_rl;
            LinearLayout topRl = rootView.findViewById(id);
            if (topRl == null) {
                break missingId;
            }
            
            id = R.id.top_root;
            LinearLayout topRoot = rootView.findViewById(id);
            if (topRoot == null) {
                break missingId;
            }
            
            id = R.id.tv_bukeyong;
            TextView tvBukeyong = rootView.findViewById(id);
            if (tvBukeyong == null) {
                break missingId;
            }
            
            id = R.id.tv_keyong;
            TextView tvKeyong = rootView.findViewById(id);
            if (tvKeyong == null) {
                break missingId;
            }
            
            // view1 and view2 are matched only by id and held as plain View, so any view type
            // under those ids satisfies them.
            id = R.id.view1;
            View view1 = rootView.findViewById(id);
            if (view1 == null) {
                break missingId;
            }
            
            id = R.id.view2;
            View view2 = rootView.findViewById(id);
            if (view2 == null) {
                break missingId;
            }
            
            // The root must be a LinearLayout; another type throws ClassCastException here even
            // though every lookup succeeded.
            return new ActivityMyCouponListBinding((LinearLayout) rootView, backLay, commTitle,
                    fragmentXuyao, layBukeyong, layKeyong, topRl, topRoot, tvBukeyong, tvKeyong,
                    view1, view2);
        }
        // id holds the first absent view in lookup order; for example, if back_lay is missing, the
        // message names it and no later view is checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
