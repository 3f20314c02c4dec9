/*
 * Shows the result screen of a phone top-up: it reads the int extra "key_type" from the hosting
 * activity's intent and shows a success, failure or in-progress image. It also adds a menu whose
 * "over" item closes the whole activity. onCreate turns the options menu on, onCreateView inflates
 * the layout and passes it to the base class, and initView binds the views and chooses the image.
 */
package com.telvivo.metal.store.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;

@SuppressWarnings("all")
public class TelephoneChargeResultFragment extends BaseFragment {

    public static TelephoneChargeResultFragment newInstance() {
        return new TelephoneChargeResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment, so the close item would not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the container attaches the view itself; the
        // cast assumes the layout's root is a ViewGroup.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_telephone_charge_result, container, false), savedInstanceState);
    }

    /**
     * Package-private view fields, set in initView from the inflated layout.
     */
    TextView title;
    TextView over;
    ImageView img;

    @Override
    protected void initView(View view) {
        title = Views.find(view, R.id.title);
        over = Views.find(view, R.id.over);
        img = Views.find(view, R.id.img);
        // A missing extra defaults to 0, which shows the in-progress image; 1 shows success, 2
        // shows failure, and any other value such as 3 leaves the image defined in the layout.
        int key_type = getBaseActivity().getIntent().getIntExtra("key_type", 0);
        switch (key_type) {
            case 1:
                img.setImageResource(R.drawable.store_img_charge_suc);
                break;
            case 2:
                img.setImageResource(R.drawable.store_img_charge_fail);

                break;
            case 0:
                img.setImageResource(R.drawable.store_img_chargeing);
                break;
        }

    }


    @Override
    public void loadData() {
    }


    /**
     * Recolours the host activity's toolbar: accent background, white back icon and white title
     * text; it needs the fragment to be attached, since it goes through getBaseActivity.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.colorAccent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu items are inflated before the base class adds its own.
        inflater.inflate(R.menu.store_menu_over, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The close item finishes the host activity, and super's result is still returned, so this
        // method never reports the item as handled by itself.
        if (id == R.id.action_over) {
            getBaseActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
