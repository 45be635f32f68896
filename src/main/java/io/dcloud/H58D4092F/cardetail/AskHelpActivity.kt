/*
 * Lets the user type a phone number or pick one from the device contacts, then returns it to the
 * caller as the activity result. The title text depends on the carType extra. Tapping the address
 * book row asks for contacts permission where needed, opens the system contact picker, and the
 * picked contact's first number is put into the input field. Confirm checks the number format
 * before finishing with the number under "address_phone".
 */
package io.dcloud.H58D4092F.cardetail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import com.permissionx.guolindev.PermissionX
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.util.Util
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getTextStr
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastWarn
import kotlinx.android.synthetic.main.activity_ask_help.*

/**
 * @Description 选择通讯录
 */
class AskHelpActivity : BaseActivity() {
    //订单类型【 0代叫 1代驾】
    var carType: Int? = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_ask_help
    }

    override fun initData() {
        // A missing extra gives 0. Values other than 0 and 1 keep the layout's default titles.
        carType = intent?.getIntExtra("carType", 0)
        et_ask_phone?.requestFocus()
        when (carType) {
            0 -> {//0代叫
                t_title?.text = "欢迎使用代叫服务"
                tv_title?.text = "欢迎使用代叫服务"
            }
            1 -> {//1代驾
                t_title?.text = "欢迎使用代驾服务"
                tv_title?.text = "欢迎使用代驾服务"
            }
        }
    }

    override fun cancelRequest() {

    }

    override fun bindListener() {
        ll_address_book?.clickWithTrigger {
            // From API 23 the READ_CONTACTS permission has to be granted at runtime before the
            // picker is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getAddressBookPermission()
            } else {
                getAddressBook()
            }
        }
        tv_confirm?.clickWithTrigger {
            // A rejected number keeps the screen open and returns no result.
            if (!Util.isPhoneNumber(et_ask_phone?.getTextStr())) {
                "手机号格式不正确".toastError()
                return@clickWithTrigger
            }
            setResult(
                Activity.RESULT_OK,
                Intent().apply {
                    putExtra("address_phone", et_ask_phone?.getTextStr())
                })
            finish()
        }
        et_ask_phone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only emptiness is checked here; the format check happens on confirm.
                tv_confirm?.isEnabled = !s?.toString().isNullOrEmpty()
            }
        })
    }

    //获取通讯录 权限
    private fun getAddressBookPermission() {
        PermissionX.init(this).permissions(
            Manifest.permission.READ_CONTACTS//读取通讯录权限
        )
            .request { allGranted, _, _ ->
                if (allGranted) {
                    getAddressBook()
                } else {
                    "通讯录权限未开通~".toastWarn()
                }
            }
    }

    //获取通讯录
    private fun getAddressBook() {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // 104 is the request code that onActivityResult matches.
        startActivityForResult(intent, 104)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not examined; only the request code and non-null data decide.
        if (requestCode == 104 && data != null) {
            // A contact without a stored number leaves the field as it is.
            data.data?.let { getPhoneContacts(it) }?.takeIf { it[1] != null }?.let {
                // Spaces inside the number are removed too, so "138 0013 8000" becomes
                // "13800138000".
                et_ask_phone?.setText(it[1]?.trim().toString().replace(" ", ""))
                // Moves the cursor to the end of the filled-in number.
                et_ask_phone?.setSelection(et_ask_phone?.getTextStr()?.length!!)
            }
        }
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private fun getPhoneContacts(uri: Uri): Array<String?> {
        // Slot 0 holds the display name and slot 1 the number; a slot stays null when no value is
        // read.
        val contact = arrayOfNulls<String>(2)
        //得到ContentResolver对象
        val cr = contentResolver
        //取得电话本中开始一项的光标
        val cursor = cr.query(uri, null, null, null, null)
        // use closes the cursor even if a read throws.
        cursor?.use { it.run {
            moveToFirst()
            //取得联系人姓名
            val nameFieldColumnIndex = getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
            contact[0] = getString(nameFieldColumnIndex)

            //取得电话号码
            val id = getString(getColumnIndex(ContactsContract.Contacts._ID))
            // The picked URI points at a contact row, which has no number, so the Phone data table
            // is queried by that contact's _ID.
            val phone = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                arrayOf(id.toString()),
                null
            )
            phone?.use {
                // When a contact has several numbers, only the first returned row is used.
                if (phone.moveToFirst()) {
                    contact[1] =
                        phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                }
            }
        } }
        return contact
    }
}
