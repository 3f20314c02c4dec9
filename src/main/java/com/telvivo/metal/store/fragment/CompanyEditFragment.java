/*
 * Lets the user edit their name, company name, licence number and tax number, and replace the
 * avatar and licence images. loadData asks the appointer for the profile, and respUserInfoBean
 * fills the views. A tap on either image area sets isPickHead and opens the photo dialog.
 * takeSuccess passes the result to showImg, which uploads the compressed file, and respUploadFile
 * keeps the returned URL. save checks that all four fields are filled, then sends them with
 * whichever image URLs were uploaded during this session.
 */
package com.telvivo.metal.store.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseTakePhotoFragment;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.utils.TakePhotoHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.CompanyEditAppointer;
import com.telvivo.metal.store.model.UploadFileBean;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.ImageDisplayUtil;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;

public class CompanyEditFragment extends BaseTakePhotoFragment {

    /**
     * Built with this fragment during field initialisation, so it exists before onCreate or any
     * view is ready.
     */
    CompanyEditAppointer appointer = new CompanyEditAppointer(this);

    private EditText et_name;
    private EditText et_company_name;
    private EditText et_license_no;
    private EditText et_tax_no;
    private ImageView img_avatar;
    private ImageView img_phone;

    /**
     * Local compressed file of the last picked avatar, kept so respUploadFile can show it without
     * downloading the uploaded copy.
     */
    private String headPath;//头像的压缩路径
    /**
     * Set only by a successful avatar upload; it stays null otherwise and is passed to
     * user_editUserInfo as it is.
     */
    private String headPathUrl;//头像路径
    private String licencePath;//license的压缩路径
    private String licencePathUrl;//license路径

    private UserInfoBean userInfoBean;

    /**
     * Configures the capture request: avatar picks go through takePhotoClick_head, licence picks
     * through takePhotoClick_common.
     */
    private TakePhotoHelper helper = new TakePhotoHelper();
    /**
     * Tells which slot a picked image belongs to. It is set before the menu opens and read in
     * showImg, which hands it to the upload, so respUploadFile fills the slot the image was picked
     * for even if the flag changes meanwhile.
     */
    private boolean isPickHead = true;

    public static CompanyEditFragment newInstance() {
        return new CompanyEditFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the save action does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is given to the base class's onCreateView instead of being returned
        // directly.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_company_edit, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        View ll_avatarPart = Views.find(view, R.id.ll_avatarPart);
        ll_avatarPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPickHead = true;
                showTakePhotoMenu();
            }
        });

        // This local variable hides the field of the same name, so the field is assigned
        // separately below through this.
        View img_phone = Views.find(view, R.id.img_phone);
        img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPickHead = false;
                showTakePhotoMenu();
            }
        });
        img_avatar = Views.find(view, R.id.img_avatar);
        this.img_phone = Views.find(view, R.id.img_phone);
        et_name = Views.find(view, R.id.et_name);
        et_company_name = Views.find(view, R.id.et_company_name);
        et_license_no = Views.find(view, R.id.et_license_no);
        et_tax_no = Views.find(view, R.id.et_tax_no);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.store_menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item still goes to super, so its return value decides whether the click counts as
        // handled.
        if (item.getItemId() == R.id.action_save) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The checks run in field order and stop at the first empty one. With the company name and tax
     * number both empty, only the company-name toast appears and nothing is sent.
     */
    public void save() {
        String name = et_name.getText().toString();
        String companyName = et_company_name.getText().toString();
        String licenseNo = et_license_no.getText().toString();
        String taxNo = et_tax_no.getText().toString();

        if(TextUtils.isEmpty(name)){
            showToast("请填写用户名");
            return;
        }
        if(TextUtils.isEmpty(companyName)){
            showToast("请输入企业名称");
            return;
        }

        if(TextUtils.isEmpty(licenseNo)){
            showToast("请填写营业执照号");
            return;
        }

        if(TextUtils.isEmpty(taxNo)){
            showToast("请输入税号");
            return;
        }
        // A null URL here means no new image was uploaded for that slot in this session.
        appointer.user_editUserInfo(headPathUrl,licencePathUrl,name,companyName,licenseNo,taxNo);
    }

    public void respUserInfoBean(UserInfoBean userInfoBean) {
        // A null profile switches to the no-data state and leaves every field empty.
        if (userInfoBean == null) {
            visibleNoData();
            return;
        }
        this.userInfoBean = userInfoBean;
        // These calls load the server URLs. After an upload, respUploadFile replaces them with the
        // local file.
        ImageDisplayUtil.displayAvatarFormUrl(userInfoBean.headPic, img_avatar);
        ImageDisplayUtil.displayAvatarFormUrl(userInfoBean.licensePic, img_phone);
        // An empty value is shown as the placeholder text, which then counts as filled in save and
        // is sent if left unchanged.
        et_name.setText(TextUtils.isEmpty(userInfoBean.nickname)? "未知": userInfoBean.nickname);
        et_company_name.setText(TextUtils.isEmpty(userInfoBean.comName)? "未知": userInfoBean.comName);
        et_license_no.setText(TextUtils.isEmpty(userInfoBean.licenseNo)? "未知": userInfoBean.licenseNo);
        et_tax_no.setText(TextUtils.isEmpty(userInfoBean.taxNo)? "未知": userInfoBean.taxNo);
    }

    @Override
    public void loadData() {
        appointer.my_info();
    }


    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The base class handles the result first; only the images list is used here.
        super.takeSuccess(result);
        showImg(result.getImages());
    }

    //取压缩后的图片并上传
    private void showImg(ArrayList<TImage> images) {
        // A cancelled or empty result changes nothing. Only the first image is used, even if
        // several come back.
        if (images == null || images.size() == 0) {
            return;
        }
        if (isPickHead) {
            headPath = images.get(0).getCompressPath();
            appointer.uploadFile(headPath, true);
        } else {
            licencePath = images.get(0).getCompressPath();
            appointer.uploadFile(licencePath, false);
        }

    }

    //底部框选择图片
    private void showTakePhotoMenu() {
        // The dialog is shown before its listener is attached; both happen in this one call,
        // before any tap can arrive.
        TakePhotoDialog takePhotoDialog = new TakePhotoDialog();
        takePhotoDialog.show(getChildFragmentManager(), null);
        takePhotoDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int position) {
                // The two buttons differ only in the boolean given to the helper; the helper
                // method is chosen by isPickHead.
                switch (v.getId()) {
                    case R.id.tv_photo: {
                        if (isPickHead) {
                            helper.takePhotoClick_head(getTakePhoto(), false);
                        } else {
                            helper.takePhotoClick_common(getTakePhoto(), false);

                        }
                        break;
                    }
                    case R.id.tv_take: {
                        if (isPickHead) {
                            helper.takePhotoClick_head(getTakePhoto(), true);
                        } else {
                            helper.takePhotoClick_common(getTakePhoto(), true);
                        }
                        break;
                    }
                }
            }
        });
    }

    public void respUpdateOwnInfoImg() {
        showToast("信息已更新");
        // Closes the hosting activity as soon as the update is confirmed.
        getBaseActivity().finish();
    }

    public void respOwnInfo(String avatarPath, String phone) {
        // Both arguments are ignored; only a toast is shown.
        showToast("编辑资料成功");
    }

    public void respUploadFile(UploadFileBean bean, boolean isHead) {
        // A null response leaves both the URL and the displayed image for that slot as they were.
        if (bean == null) {
            return;
        }
        if (isHead) {
            headPathUrl = bean.data;
            // headPath was set in showImg before this upload started, so it points to the file
            // that was just uploaded.
            Glide.with(CompanyEditFragment.this).load(new File(headPath)).into(img_avatar);
        }else {
            licencePathUrl = bean.data;
            Glide.with(CompanyEditFragment.this).load(new File(licencePath)).into(img_phone);
        }

    }
}
