/*
 * Binds the main screen layout to typed view references. inflate builds the tree from
 * activity_main and passes its root to bind. bind resolves thirteen child views by id, checks each
 * one for null, and stores them with the root in a holder whose fields never change. The root is
 * exposed twice, through getRoot and through the public rootView field, both set from the same
 * object. A missing view stops binding with an exception naming its id.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.CommTitleView;

public final class ActivityMainBinding implements ViewBinding {
    
    /**
     * Returned by getRoot. bind passes the same view for this and for the public rootView field,
     * so both name one object.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    
    @NonNull
    public final CommTitleView commTitle;
    
    @NonNull
    public final DrawerLayout drawerLayout;
    
    @NonNull
    public final FrameLayout flStart;
    
    @NonNull
    public final ImageView ivOneKey;
    
    @NonNull
    public final ImageView ivSign;
    
    @NonNull
    public final LinearLayout layoutChoice;
    
    @NonNull
    public final LinearLayout llFastCar;
    
    @NonNull
    public final LinearLayout llSpecialCar;
    
    @NonNull
    public final MapView mapView;
    
    /**
     * Not looked up by id: bind fills it with the root itself, so it equals getRoot() and is not a
     * child of it.
     */
    @NonNull
    public final ConstraintLayout rootView;
    
    @NonNull
    public final TextView tvFastCar;
    
    @NonNull
    public final TextView tvSpecialCar;
    
    @NonNull
    public final View viewFast;
    
    @NonNull
    public final View viewSpecial;
    
    /**
     * The root arrives twice, first for rootLayout and again as rootView2 for the public rootView
     * field.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull CommTitleView commTitle, @NonNull DrawerLayout drawerLayout,
            @NonNull FrameLayout flStart, @NonNull ImageView ivOneKey, @NonNull ImageView ivSign,
            @NonNull LinearLayout layoutChoice, @NonNull LinearLayout llFastCar,
            @NonNull LinearLayout llSpecialCar, @NonNull MapView mapView,
            @NonNull ConstraintLayout rootView2, @NonNull TextView tvFastCar,
            @NonNull TextView tvSpecialCar, @NonNull View viewFast, @NonNull View viewSpecial) {
        this.rootLayout = rootView;
        this.commTitle = commTitle;
        this.drawerLayout = drawerLayout;
        this.flStart = flStart;
        this.ivOneKey = ivOneKey;
        this.ivSign = ivSign;
        this.layoutChoice = layoutChoice;
        this.llFastCar = llFastCar;
        this.llSpecialCar = llSpecialCar;
        this.mapView = mapView;
        this.rootView = rootView2;
        this.tvFastCar = tvFastCar;
        this.tvSpecialCar = tvSpecialCar;
        this.viewFast = viewFast;
        this.viewSpecial = viewSpecial;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes yield no LayoutParams, and the caller
        // must attach the root itself.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still gives the root LayoutParams that match
        // parent, if one is given.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // parent must be non-null when attachToParent is true, because addView is then called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Every null lookup jumps past the return to the throw at the end, and id still identifies
        // the failing view.
        missingId: {
            id = R.id.comm_title;
            CommTitleView commTitle = rootView.findViewById(id);
            if (commTitle == null) {
                break missingId;
            }
            
            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = rootView.findViewById(id);
            if (drawerLayout == null) {
                break missingId;
            }
            
            id = R.id.fl_start;
            FrameLayout flStart = rootView.findViewById(id);
            if (flStart == null) {
                break missingId;
            }
            
            id = R.id.iv_one_key;
            ImageView ivOneKey = rootView.findViewById(id);
            if (ivOneKey == null) {
                break missingId;
            }
            
            id = R.id.iv_sign;
            ImageView ivSign = rootView.findViewById(id);
            if (ivSign == null) {
                break missingId;
            }
            
            id = R.id.layout_choice;
            LinearLayout layoutChoice = rootView.findViewById(id);
            if (layoutChoice == null) {
                break missingId;
            }
            
            id = R.id.ll_fast_car;
            LinearLayout llFastCar = rootView.findViewById(id);
            if (llFastCar == null) {
                break missingId;
            }
            
            id = R.id.ll_special_car;
            LinearLayout llSpecialCar = rootView.findViewById(id);
            if (llSpecialCar == null) {
                break missingId;
            }
            
            // The MapView is only located here; this class forwards no lifecycle calls to it.
            id = R.id.mapView;
            MapView mapView = rootView.findViewById(id);
            if (mapView == null) {
                break missingId;
            }
            
            // The cast happens before the remaining lookups, so a root that is not a
            // ConstraintLayout fails with ClassCastException before tv_fast_car and the views
            // after it are checked.
            ConstraintLayout rootView2 = (ConstraintLayout) rootView;
            
            id = R.id.tv_fast_car;
            TextView tvFastCar = rootView.findViewById(id);
            if (tvFastCar == null) {
                break missingId;
            }
            
            id = R.id.tv_special_car;
            TextView tvSpecialCar = rootView.findViewById(id);
            if (tvSpecialCar == null) {
                break missingId;
            }
            
            id = R.id.view_fast;
            View viewFast = rootView.findViewById(id);
            if (viewFast == null) {
                break missingId;
            }
            
            id = R.id.view_special;
            View viewSpecial = rootView.findViewById(id);
            if (viewSpecial == null) {
                break missingId;
            }
            
            // Casting rootView again gives the same object as rootView2, so getRoot() and the
            // public rootView field reference one view.
            return new ActivityMainBinding((ConstraintLayout) rootView, commTitle, drawerLayout,
                    flStart, ivOneKey, ivSign, layoutChoice, llFastCar, llSpecialCar, mapView,
                    rootView2, tvFastCar, tvSpecialCar, viewFast, viewSpecial);
        }
        // The numeric id is turned back into its full resource name, such as one ending in
        // id/view_special, so the message names the first view in lookup order that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
