/*
 * Binds the personal sign screen layout to typed view references. inflate builds the tree from
 * activity_my_sign and passes its root to bind. bind finds eight required child views by id and
 * returns them, with the RelativeLayout root, in a holder whose fields never change. An absent
 * view stops binding with an exception naming its id.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.CommTitleView;

public final class ActivityMySignBinding implements ViewBinding {
    
    @NonNull
    private final RelativeLayout rootView;
    
    @NonNull
    public final CommTitleView commTitle;
    
    @NonNull
    public final ImageView ivSwitch;
    
    @NonNull
    public final LinearLayout layJiameng;
    
    @NonNull
    public final LinearLayout layJump;
    
    @NonNull
    public final LinearLayout layShare;
    
    /**
     * Another RelativeLayout like the root, but a separate child found by id rather than the root
     * itself.
     */
    @NonNull
    public final RelativeLayout layTixian;
    
    @NonNull
    public final TextView tvAmount;
    
    @NonNull
    public final TextView tvBalance;
    
    /**
     * Reached only from bind once all eight views are found, so none of the stored references is
     * null.
     */
    private ActivityMySignBinding(@NonNull RelativeLayout rootView,
            @NonNull CommTitleView commTitle, @NonNull ImageView ivSwitch,
            @NonNull LinearLayout layJiameng, @NonNull LinearLayout layJump,
            @NonNull LinearLayout layShare, @NonNull RelativeLayout layTixian,
            @NonNull TextView tvAmount, @NonNull TextView tvBalance) {
        this.rootView = rootView;
        this.commTitle = commTitle;
        this.ivSwitch = ivSwitch;
        this.layJiameng = layJiameng;
        this.layJump = layJump;
        this.layShare = layShare;
        this.layTixian = layTixian;
        this.tvAmount = tvAmount;
        this.tvBalance = tvBalance;
    }
    
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ActivityMySignBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates unattached and without a parent, leaving the root's layout_ attributes
        // unresolved.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ActivityMySignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept false here so that the explicit addView below controls it.
        View root = inflater.inflate(R.layout.activity_my_sign, parent, false);
        // A true attachToParent with a null parent fails at addView, so callers must pair them.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityMySignBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run top to bottom, and the first null one breaks out with id naming it: if
        // iv_switch and tv_amount are both absent, only iv_switch is reported.
        missingId: {
            id = R.id.comm_title;
            CommTitleView commTitle = rootView.findViewById(id);
            if (commTitle == null) {
                break missingId;
            }
            
            id = R.id.iv_switch;
            ImageView ivSwitch = rootView.findViewById(id);
            if (ivSwitch == null) {
                break missingId;
            }
            
            id = R.id.lay_jiameng;
            LinearLayout layJiameng = rootView.findViewById(id);
            if (layJiameng == null) {
                break missingId;
            }
            
            id = R.id.lay_jump;
            LinearLayout layJump = rootView.findViewById(id);
            if (layJump == null) {
                break missingId;
            }
            
            id = R.id.lay_share;
            LinearLayout layShare = rootView.findViewById(id);
            if (layShare == null) {
                break missingId;
            }
            
            id = R.id.lay_tixian;
            RelativeLayout layTixian = rootView.findViewById(id);
            if (layTixian == null) {
                break missingId;
            }
            
            id = R.id.tv_amount;
            TextView tvAmount = rootView.findViewById(id);
            if (tvAmount == null) {
                break missingId;
            }
            
            id = R.id.tv_balance;
            TextView tvBalance = rootView.findViewById(id);
            if (tvBalance == null) {
                break missingId;
            }
            
            // The cast requires a RelativeLayout root; any other type throws ClassCastException
            // here.
            return new ActivityMySignBinding((RelativeLayout) rootView, commTitle, ivSwitch,
                    layJiameng, layJump, layShare, layTixian, tvAmount, tvBalance);
        }
        // Converts the numeric id into its package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
