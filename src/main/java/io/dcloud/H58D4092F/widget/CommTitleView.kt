/*
 * A title bar that inflates its own layout into this FrameLayout, reads optional XML attributes
 * into fields, and then applies them to the left icon, title, right text, right icon, confirm
 * button and content area. Clicks are forwarded to nullable listener interfaces that are looked up
 * when each click happens, so callers can assign them after inflation. The title text view, left
 * icon and title container are kept in fields so the public setters can change them later.
 */
package io.dcloud.H58D4092F.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.databinding.LayoutCommtitleViewBinding
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getAppContext
import io.dcloud.H58D4092F.util.getTextStr
import io.dcloud.H58D4092F.util.setDrawable
import io.dcloud.H58D4092F.util.setVisible

class CommTitleView:FrameLayout {
    private var title: String? = null
    /**
     * Read on each left-icon click: 1 calls userClickListener, while 2, any other value or null
     * calls backClickListener. Changing it at runtime changes what the next click does.
     */
    var leftIconMode: Int? = null
    var leftIcon: Int? = null
    var rightIcon: Int? = null
    private var rightContent: String? = null
    private var showBtnConfirm = false
    private var canBack = true
    private var titleColor: Int? = null
    private var titleSize: Float? = null
    private var hasDrawableRight = false
    private var showConsContent = true//展示title布局

    /**
     * Each listener may stay null, in which case the matching click does nothing.
     */
    var userClickListener: UserClickListener? = null
    var backClickListener: BackClickListener? = null
    var rightContentClickListener: RightContentClickListener? = null
    var onConfirmClickListener: OnConfirmClickListener? = null
    var rightImageClickListener: RightImageClickListener? = null
    var titleClickListener: TitleClickListener? = null//中间的title点击事件

    private var tv_title: TextView? = null
    private var iv_left: ImageView? = null

    private var cons_title:LinearLayout?=null

    constructor(context: Context,attrs:AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr){
        initView(context,attrs)
    }
    /**
     * Every constructor ends in initView; the one- and two-argument forms pass through the
     * three-argument one with defStyleAttr 0.
     */
    constructor(context: Context,attrs:AttributeSet?,defStyleAttr:Int,defStyleRes:Int):super(context,attrs,defStyleAttr,defStyleRes){
        initView(context,attrs)
    }
    constructor(context: Context): this(context,null)
    constructor(context: Context,attrs: AttributeSet?): this(context,attrs,0)



    private fun initView(context: Context,attributeSet: AttributeSet?) {
        // 加载布局文件
        val binding = LayoutCommtitleViewBinding.inflate(LayoutInflater.from(context), this, true)
        if(attributeSet!=null){
            // Each default marks the attribute as unset: -1 for icons and size, null for the
            // colour; leftIconMode falls back to 2, the back action.
            val typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.CommTitleView
            )
            leftIcon = typedArray.getResourceId(R.styleable.CommTitleView_leftIcon, -1)
            title = typedArray.getString(R.styleable.CommTitleView_titleBarText)
            leftIconMode = typedArray.getInt(R.styleable.CommTitleView_leftIconMode, 2)
            rightContent=typedArray.getString(R.styleable.CommTitleView_rightContent)
            showBtnConfirm=typedArray.getBoolean(R.styleable.CommTitleView_showBtnConfirm,false)
            canBack=typedArray.getBoolean(R.styleable.CommTitleView_canBack,true)
            rightIcon=typedArray.getResourceId(R.styleable.CommTitleView_rightIcon,-1)
            // hasValue is checked because -1 is a real colour (opaque white, 0xFFFFFFFF), so it
            // cannot mark the colour as unset.
            titleColor=if (typedArray.hasValue(R.styleable.CommTitleView_titleColor)) typedArray.getColor(R.styleable.CommTitleView_titleColor,-1) else null
            // getDimension returns pixels, for example 18sp at scale 3 gives 54f, which is why the
            // size is later applied with COMPLEX_UNIT_PX rather than scaled again.
            titleSize=typedArray.getDimension(R.styleable.CommTitleView_titleSize,-1f)
            hasDrawableRight=typedArray.getBoolean(R.styleable.CommTitleView_hasDrawableRight,false)
            showConsContent=typedArray.getBoolean(R.styleable.CommTitleView_showConsContent,true)
            typedArray.recycle()
        }

        cons_title=binding.consTitle
        iv_left=binding.ivLeft
        leftIcon?.let {
            if (leftIcon != null && leftIcon != -1) {
                binding.ivLeft.setImageResource(it)
            }
        }

        // Without attributes rightIcon stays null, this block is skipped, and the right image
        // keeps the visibility set in the layout; with attributes but no icon it is hidden.
        rightIcon?.let {
            if(rightIcon!=null&& rightIcon != -1){
                binding.ivRigth.setImageResource(it)
                binding.ivRigth.setVisible(true)
            }else{
                binding.ivRigth.setVisible(false)
            }
        }

        titleColor?.let {
            if (titleColor!=null) {
                binding.tvTitle.setTextColor(it)
            }
        }

        titleSize?.let {
            if (titleSize!=null && titleSize != -1f) {
                binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,it.toFloat())
            }
        }

        tv_title=binding.tvTitle
        binding.tvTitle.text = title
        binding.tvRight.text=rightContent?:""

        // Mode 2 and the fallback branch both call the back listener, so only mode 1 behaves
        // differently.
        binding.ivLeft.clickWithTrigger {
            if (leftIconMode != null && leftIconMode == 1) {
                userClickListener?.userClick()
            } else if (leftIconMode != null && leftIconMode == 2) {
                backClickListener?.backClick()
            } else {
                backClickListener?.backClick()
            }
        }
        // Unlike the other targets, the title uses a plain click listener.
        binding.tvTitle.setOnClickListener {
            titleClickListener?.onTitleClick()
        }
        binding.tvRight.clickWithTrigger {
            rightContentClickListener?.rightClick()
        }
        binding.ivRigth.clickWithTrigger {
            rightImageClickListener?.rightImageClick()
        }
        binding.btnConfirm.setVisible(showBtnConfirm)
        binding.btnConfirm.clickWithTrigger {
            onConfirmClickListener?.onConfirmClick()
        }

        // Hiding the left icon leaves its click handler attached; it only takes effect if the icon
        // is shown again.
        binding.ivLeft.setVisible(canBack)

        //设置右侧图标
        if(hasDrawableRight){
            setDrawable(binding.tvTitle,2,ContextCompat.getDrawable(getAppContext(),R.drawable.icon_select_city))
        }

        // showConsContent defaults to true, so the content area stays visible unless the attribute
        // sets it false.
        binding.consContent.setVisible(showConsContent)

    }

    /**
     * tv_title is assigned during construction, so after that this update always reaches the view.
     */
    fun setTitle(title:String?){
        tv_title?.let {
            it.text=title
        }
    }

    fun getTitleContent():String?{
        return tv_title?.let {
            it.getTextStr()
        }
    }

    /**
     * Expects a colour resource id, not a colour value, unlike the titleColor attribute which
     * stores the resolved colour.
     */
    fun setTitleColor(color:Int){
        tv_title?.let {
            it.setTextColor(resources.getColor(color))
        }
    }


    /**
     * Resolves the colour resource through the application context and paints the title container,
     * exactly like setCommTitleViewBackground.
     */
    fun setRootBackground(resColor:Int){
        cons_title?.let {
            it.setBackgroundColor(ContextCompat.getColor(getAppContext(),resColor))
        }
    }

    fun setCommTitleViewBackground(resColor:Int){
        cons_title?.let {
            it.setBackgroundColor(ContextCompat.getColor(getAppContext(),resColor))
        }
    }

    /**
     * A null argument leaves the left icon's visibility unchanged.
     */
    fun setCanBack(canBack:Boolean?){
      if(canBack!=null){
          iv_left?.let {
              it.setVisible(canBack)
          }
      }
    }

    /**
     * Called by a left-icon click only when leftIconMode is 1.
     */
    interface UserClickListener {
        fun userClick()
    }

    interface BackClickListener {
        fun backClick()
    }

    interface RightContentClickListener{
        fun rightClick()
    }

    interface OnConfirmClickListener{
        fun onConfirmClick()
    }

    interface RightImageClickListener{
        fun rightImageClick()
    }

    interface TitleClickListener{
        fun onTitleClick()
    }


}
