/*
 * Binds the login screen layout to typed view references. The inflate methods build the view tree
 * from activity_login and hand its root to bind. bind looks up twelve required child views by id
 * and stores them, with the root, in a holder whose fields never change. Both paths end in bind,
 * so an absent view always stops binding with an exception naming its id, and a returned holder
 * never carries a null reference.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.CommTitleView;

public final class ActivityLoginBinding implements ViewBinding {
    
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final CommTitleView commTitle;
    
    @NonNull
    public final EditText etCode;
    
    @NonNull
    public final EditText etPhone;
    
    @NonNull
    public final ImageView ivPhoneDelete;
    
    @NonNull
    public final ImageView ivRead;
    
    @NonNull
    public final ImageView ivWeixin;
    
    @NonNull
    public final TextView tvCode;
    
    @NonNull
    public final TextView tvLogin;
    
    @NonNull
    public final TextView tvRule;
    
    @NonNull
    public final TextView tvTitle;
    
    @NonNull
    public final View viewCode;
    
    @NonNull
    public final View viewPhone;
    
    /**
     * Private, so instances come only from bind after every lookup has succeeded; it just stores
     * each reference.
     */
    private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull CommTitleView commTitle, @NonNull EditText etCode, @NonNull EditText etPhone,
            @NonNull ImageView ivPhoneDelete, @NonNull ImageView ivRead,
            @NonNull ImageView ivWeixin, @NonNull TextView tvCode, @NonNull TextView tvLogin,
            @NonNull TextView tvRule, @NonNull TextView tvTitle, @NonNull View viewCode,
            @NonNull View viewPhone) {
        this.rootView = rootView;
        this.commTitle = commTitle;
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.ivPhoneDelete = ivPhoneDelete;
        this.ivRead = ivRead;
        this.ivWeixin = ivWeixin;
        this.tvCode = tvCode;
        this.tvLogin = tvLogin;
        this.tvRule = tvRule;
        this.tvTitle = tvTitle;
        this.viewCode = viewCode;
        this.viewPhone = viewPhone;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot turn the root's layout_ attributes into
        // LayoutParams, and the root is left unattached.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build LayoutParams that suit
        // parent, while attaching is left to the step below.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        // Because attaching happens here, parent must be non-null whenever attachToParent is true,
        // since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this labeled block to the throw below, with id still
        // holding the view that was not found; the block returns normally only when every lookup
        // succeeds.
        missingId: {
            id = R.id.comm_title;
            CommTitleView commTitle = rootView.findViewById(id);
            if (commTitle == null) {
                break missingId;
            }
            
            // Lookups run in a fixed order, so when several views are absent only the first is
            // reported: with et_code and tv_login both missing, the message names et_code.
            id = R.id.et_code;
            EditText etCode = rootView.findViewById(id);
            if (etCode == null) {
                break missingId;
            }
            
            id = R.id.et_phone;
            EditText etPhone = rootView.findViewById(id);
            if (etPhone == null) {
                break missingId;
            }
            
            id = R.id.iv_phone_delete;
            ImageView ivPhoneDelete = rootView.findViewById(id);
            if (ivPhoneDelete == null) {
                break missingId;
            }
            
            id = R.id.iv_read;
            ImageView ivRead = rootView.findViewById(id);
            if (ivRead == null) {
                break missingId;
            }
            
            id = R.id.iv_weixin;
            ImageView ivWeixin = rootView.findViewById(id);
            if (ivWeixin == null) {
                break missingId;
            }
            
            id = R.id.tv_code;
            TextView tvCode = rootView.findViewById(id);
            if (tvCode == null) {
                break missingId;
            }
            
            id = R.id.tv_login;
            TextView tvLogin = rootView.findViewById(id);
            if (tvLogin == null) {
                break missingId;
            }
            
            id = R.id.tv_rule;
            TextView tvRule = rootView.findViewById(id);
            if (tvRule == null) {
                break missingId;
            }
            
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            
            id = R.id.view_code;
            View viewCode = rootView.findViewById(id);
            if (viewCode == null) {
                break missingId;
            }
            
            id = R.id.view_phone;
            View viewPhone = rootView.findViewById(id);
            if (viewPhone == null) {
                break missingId;
            }
            
            // The cast requires the root to be a ConstraintLayout; any other type fails here with
            // ClassCastException, after all lookups have passed.
            return new ActivityLoginBinding((ConstraintLayout) rootView, commTitle, etCode, etPhone,
                    ivPhoneDelete, ivRead, ivWeixin, tvCode, tvLogin, tvRule, tvTitle, viewCode,
                    viewPhone);
        }
        // getResourceName turns the numeric id back into its package:type/entry name, for example
        // one ending in id/et_code, so the error names the view instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
