/*
 * Shows one product's detail page as a vertical list and drives its buy, add-to-cart, share and
 * address flows. The goods id comes from the host activity's intent. A refresh asks
 * GoodsDetailAppointer for the detail, and respGoodDetail stores the result in mGoodsDetailVO and
 * fills the adapter with a header row, a comment row, a picture-title row and one row per content
 * picture. The row binders, the cart badges and several click handlers read mGoodsDetailVO, so
 * they depend on that response having arrived. While the list scrolls, an offset rebuilt by
 * unlikeVertical switches the toolbar look and the three section buttons, and tapping a button
 * scrolls back to its row; spec choices made in GoodsModelNumDetailDialog are kept and handed back
 * to the dialog when it opens again.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.impl.OnLoginClickListener;
import com.telvivo.base.lib.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.dialog.GoodsModelNumDetailDialog;
import com.telvivo.metal.store.dialog.ShareDialog;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.appointer.GoodsDetailAppointer;
import com.telvivo.metal.store.model.AddressVO;
import com.telvivo.metal.store.model.BannerBean;
import com.telvivo.metal.store.model.CartAddVO;
import com.telvivo.metal.store.model.GoodsDetailVO;
import com.telvivo.metal.store.model.OrderShopSubmitBean;
import com.telvivo.metal.store.model.OrderSubmitBean;
import com.telvivo.metal.store.model.PicInfoVO;
import com.telvivo.metal.store.model.SkuPropertieVO;
import com.telvivo.metal.store.model.SkuVO;
import com.telvivo.metal.store.umeng.ShareInfoBean;
import com.telvivo.metal.store.umeng.UmengMainUtil;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.metal.store.utils.ImageDisplayUtil;
import com.telvivo.metal.store.utils.sku.SkuMain;
import com.telvivo.metal.store.widget.ItemSkuMultiModelNumView;
import com.telvivo.metal.store.widget.SliderViewBanner2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Requests go through the appointer built with this fragment: good_detail on refresh, add_cart for
 * cart adds. respGoodDetail and respAddcart are the public methods that apply detail and cart
 * results to the page.
 */
public class GoodsDetailFragment extends BaseFragment {

	private GoodsDetailAppointer appointer = new GoodsDetailAppointer(this);

    /**
     * Spec and quantity view looked up inside the spec dialog each time it is shown; its mSkuVO
     * and allNum are read when the dialog's buy or add-cart button is tapped.
     */
    ItemSkuMultiModelNumView itemSkuView;

	private BaseAdapter mBaseAdapter;
	private RefreshRecyclerView mRefreshRecyclerView;
	private RecyclerView mRecyclerView;

	public static GoodsDetailFragment newInstance() {
		return  new GoodsDetailFragment();
    }
	
	private TextView tv_back, tv_dialog_cart_count, tv_cart_count, tv_model_type;
	private View tv_home, tv_share;

	private RadioGroup rg;
	private RadioButton rb_one;
	private RadioButton rb_two;
	private RadioButton rb_three;

	/**
	 * Last sku and quantity confirmed in the dialog, written by setSkuVoInfo and pushed back into
	 * the dialog view on the next show, so a reopened dialog keeps the previous choice. Quantity
	 * starts at 1.
	 */
	private SkuVO mSkuVOSelected;
	private int mNumAllSelected = 1;
	/**
	 * Header label for the chosen spec, kept as a field so the header can restore it whenever row
	 * 0 is rebound; empty until a spec is confirmed.
	 */
	private String model_type = "";

	/**
	 * True while the toolbar is in its scrolled state; setHeadState uses it to act only when the
	 * scroll crosses mBannerHeight, not on every scroll event.
	 */
	private boolean mHeadTitleChange;
	/**
	 * Scroll offset in pixels at which the toolbar switches state, fixed at 450. The three heights
	 * below start at 100 and are replaced by measured view heights once those views are laid out.
	 */
	private int mBannerHeight = 450;
	private int mTitleHeight = 100;
	private int mHeadHeight = 100,mCommentHeight = 100;

	private LinearLayout ll_toolbar;
	/**
	 * Cleared for 800 ms after a section button is tapped, so the scroll listener does not check a
	 * different button while the programmatic scroll is still moving.
	 */
	private boolean isRadioScroll = true;

	private GoodsDetailVO mGoodsDetailVO;
	/**
	 * Built from the guide and sku lists when the detail arrives with skus, or lazily before the
	 * spec dialog opens, and handed to the dialog view.
	 */
	private SkuMain mSkuMain;

	/**
	 * Registers with EventBus here and unregisters in onDestroy, so login and logout events reach
	 * the fragment only during its lifetime. The goods id comes from the intent extra "key_id",
	 * falling back to 0 when absent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		mGoodId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
	}

	/**
	 * Seconds since the epoch at the last pull-to-refresh; only the refresh action writes it.
	 */
	private long mTime;
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The layout is inflated without attaching and handed to the base implementation in place of
	 * the container; whatever that returns becomes the fragment's view.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_goods_detail, container, false), savedInstanceState);
	}

	private ImageView img_to_top;

	/**
	 * Hides the activity toolbar in favour of the layout's own ll_toolbar and wires the toolbar,
	 * bottom-bar and section-button handlers. The buy, shop, share and add-cart paths each return
	 * early while mGoodsDetailVO is still null.
	 */
	@Override
	protected void initView(View contentView) {
		getBaseActivity().getToolbar().setVisibility(View.GONE);
        
        ll_toolbar = Views.find(contentView, R.id.ll_toolbar);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        ll_toolbar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity()), 0, 0);
        // The height is read in a posted runnable because it is zero before layout; the measured
        // value is the toolbar offset used in the section thresholds and the scroll corrections
        // after a section jump.
        ll_toolbar.post(new Runnable() {
			@Override
			public void run() {
				mTitleHeight = ll_toolbar.getHeight();
			}
		});
		tv_back = Views.find(contentView, R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseActivity().finish();
			}
		});
		img_to_top = Views.find(contentView, R.id.img_to_top);
		// Stays hidden until setHeadState sees the list scrolled to mBannerHeight or beyond.
		img_to_top.setVisibility(View.GONE);
        img_to_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecyclerView.smoothScrollToPosition(0);
			}
		});
		tv_home = Views.find(contentView, R.id.tv_home);
		tv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts a navigate-home event, opens the navigation activity and closes this page.
				DispatchEventBusUtils.sendNavigationHome();
				AppPageDispatchStore.beginNavigationActivity(getBaseActivity());
				getBaseActivity().finish();
			}
		});
		tv_share = Views.find(contentView, R.id.tv_share);
		tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});

		mRefreshRecyclerView = contentView.findViewById(R.id.rrv_refresh_recycleview);
		mRecyclerView = mRefreshRecyclerView.getRecyclerView();
		// Keeps child views from taking focus, so a child gaining focus does not make the list
		// scroll on its own.
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mRecyclerView.setClipToPadding(false);

		// Pull-to-refresh and load-more both request the whole detail for mGoodId again.
		// respGoodDetail replaces all rows and closes paging, and the page number is recorded in
		// mPage but not passed to the request.
		mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
			@Override
			public void onAction(int currentPage) {
				mPage = currentPage;
				mTime = System.currentTimeMillis()/1000;
				appointer.good_detail(mGoodId);
			}
		});
		mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
			@Override
			public void onAction(int currentPage) {
				mPage = currentPage;
				appointer.good_detail(mGoodId);
			}
		});

		initAdapter();
		mRecyclerView.setAdapter(mBaseAdapter);
		mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
		// The manager is also kept in linearLayoutManager, which getScollYDistance and
		// unlikeVertical use to find the first visible row.
		mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getBaseActivity()));

		// On each scroll event this rebuilds the vertical offset, picks the current section
		// button, updates the toolbar state and finishes any pending jump left by moveToPosition.
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int verticalExtent = mRecyclerView.computeVerticalScrollExtent();
				int verticalRange = mRecyclerView.computeVerticalScrollRange();
				// Tag 4 is MANAGER_LINEAR_VERTICAL_, the mode that sums recorded row heights,
				// since the header, comment and picture rows differ in height.
				int scrollY = unlikeVertical(4);

				LogUtil.LogI("dx------",verticalRange+"****"+verticalExtent+"****"+scrollY);
				LogUtil.LogI("dy------",mHeadHeight+"****"+mCommentHeight+"******ScollY*"+getScollYDistance(0)+"******ScollY1*"+scrollY);

				// A section counts as current until the next one's top comes within toolbar height
				// plus 20 px of the list top. Example: header 1200, comment row 400, toolbar 150
				// gives rb_one up to 1030, rb_two up to 1430, rb_three beyond.
				if(isRadioScroll){
					if(scrollY <= mHeadHeight - mTitleHeight-20){
						rb_one.setChecked(true);
					}else if(scrollY <=  mHeadHeight + mCommentHeight - mTitleHeight-20){
						rb_two.setChecked(true);
					}else{
						rb_three.setChecked(true);
					}
				}
				setHeadState(scrollY);
				// Finishes the third case of moveToPosition: after scrollToPosition the target is
				// only just on screen, so the list is scrolled by the target's top offset to bring
				// it to the top. The flag is cleared first so this runs once per jump.
				if (move) {
					move = false;
					//获取当前可视项中第一项的索引
					LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
					int n = mIndex - layoutManager.findFirstVisibleItemPosition();//可视项中的第一基本项与目标位置项的位移数
					if(0<=n && n<mRecyclerView.getChildCount()){         //n为可视项中，第一基本项中的位置
						int top = mRecyclerView.getChildAt(n).getTop();
                        mRecyclerView.scrollBy(0,top);
					}
				}
			}
		});

		Views.find(contentView, R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mGoodsDetailVO==null){
					return;
				}
				// Without skus the purchase goes straight to order confirmation with quantity 1;
				// with skus the dialog picks the sku and quantity first, building SkuMain if the
				// detail response did not.
				if(mGoodsDetailVO.map.skuList==null || mGoodsDetailVO.map.skuList.size()==0){
					//无规格
                    beginBuyLiji(null, 1);
				}else{//有规格
					if(mSkuMain==null){
						mSkuMain = new SkuMain(mGoodsDetailVO.map.guideList, mGoodsDetailVO.map.skuList);
					}
					showModelDialog();
				}
			}
		});
		Views.find(contentView, R.id.tv_addcart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                beginBuyAdd();
			}
		});

		// Bottom-bar cart badge, updated by setCartNum.
		tv_cart_count = Views.find(contentView, R.id.tv_cart_count);
		Views.find(contentView, R.id.tv_cart_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Opening the cart requires login; otherwise a snackbar offers the login screen.
                if(!AccountUtil.getInstance().hasLogin()){
                    showUnLoginSnackbar(new OnLoginClickListener() {
                        @Override
                        public void onClickLogin() {
                            AppPageDispatchStore.beginLogin(getBaseActivity());
                        }
                    });
                    return;
                }
				AppPageDispatchStore.beginNaviShopActivity(getBaseActivity());
			}
		});
		Views.find(contentView, R.id.tv_cart_shop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(mGoodsDetailVO==null){
                    return;
                }
            	// Opens the seller's shop using the shopStoreId from the detail.
            	AppPageDispatchStore.beginShopsDetailActivity(getBaseActivity(), mGoodsDetailVO.map.detail.shopStoreId);
			}
		});

		rg = Views.find(contentView, R.id.rg);
		rb_one = Views.find(contentView, R.id.rb_one);
		rb_two = Views.find(contentView, R.id.rb_two);
		rb_three = Views.find(contentView, R.id.rb_three);

		// The section buttons stay hidden until setHeadState shows them together with the scrolled
		// toolbar.
		rg.setVisibility(View.GONE);

		// Each section button scrolls to its row (0 header, 1 comments, 2 picture title) and
		// pauses the scroll listener's button updates for 800 ms.
		rb_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    moveToPosition(0);
                isRadioScroll=false;
                rg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRadioScroll = true;
                    }
                }, 800);
			}
		});
		rb_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                moveToPosition(1);
                // After 300 ms the content is moved down by the toolbar height, so the comment
                // row's top ends up that far below the list top; rb_one has no such step because
                // row 0 is the start of the list.
                rb_two.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollBy(0, 0 - mTitleHeight);
                    }
                }, 300);
                isRadioScroll=false;
                rg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRadioScroll = true;
                    }
                }, 800);
			}
		});
		rb_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                moveToPosition(2);
                // Same toolbar-height correction as for rb_two, applied to the picture-title row.
                rb_three.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollBy(0, 0 - mTitleHeight);
                    }
                }, 300);
                isRadioScroll=false;
                rg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRadioScroll = true;
                    }
                }, 800);
			}
		});
	}

	private int mPageSize = 10;
	private int mPage;

	//添加Map<key,value> 集合
	private Map<Integer, Integer> mMapList = new HashMap<>();

	/**
	 * Modes for getScollYDistance and unlikeVertical: 0 and 1 assume rows of equal size, 4 and 5
	 * sum the recorded size of each row; 2 and 3 match no branch in either method.
	 */
	private static final int MANAGER_LINEAR_VERTICAL = 0;
	private static final int MANAGER_LINEAR_HORIZONTAL = 1;
	private static final int MANAGER_LINEAR_GRIDVIEW_VERTICAL = 2;
	private static final int MANAGER_LINEAR_GRIDVIEW_HORIZONTAL = 3;
	private static final int MANAGER_LINEAR_VERTICAL_ = 4;
	private static final int MANAGER_LINEAR_HORIZONTAL_ = 5;

	/**
	 * Builds the single adapter for the page. View type equals position, so position 0 is the
	 * header, 1 the comment row, 2 the picture title, and every position from 3 on a content
	 * picture.
	 */
	public void initAdapter() {
		mBaseAdapter = new BaseAdapter(getBaseActivity()) {
			// Zero offsets so rows sit flush against each other; initView adds this adapter's
			// decoration to the list.
			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(0, 0, 0, 0);
			}

			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
				BaseViewHolder holder = null;
				if(viewType==0){
					holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_goods_detail_head, parent, false), new BaseViewHolder.Callbacks2() {
						@Override
						public void bind(final BaseViewHolder holder, Object item) {
							// The header height is measured after layout and feeds the first
							// section threshold in the scroll listener.
							holder.itemView.post(new Runnable() {
								@Override
								public void run() {
									mHeadHeight = holder.itemView.getHeight();
								}
							});

							// The binder reads mGoodsDetailVO directly rather than the row item,
							// because rows 0 to 2 carry only marker strings.
							GoodsDetailVO.MapBean.DetailBean detail = mGoodsDetailVO.map.detail;

							SliderViewBanner2 sliderViewBanner = holder.getView(R.id.svb_banner);
							List<BannerBean> banners = new ArrayList<>();
							Type type = new TypeToken<List<PicInfoVO>>() {
							}.getType();
							// mainPic holds a JSON array of picture objects; each url becomes one
							// banner slide.
							List<PicInfoVO> pics = Gsons.get().fromJson(detail.mainPic, type);
							for (int i = 0; i < pics.size(); i++) {
								BannerBean bannerBean = new BannerBean();
								bannerBean.pic = pics.get(i).url;
								banners.add(bannerBean);
							}

							sliderViewBanner.setData(banners);

							holder.setText(R.id.tv_price, "￥" + detail.normalPrice);
							holder.setText(R.id.tv_name, detail.goodName);

                            List<SkuVO> skuList = mGoodsDetailVO.map.skuList;
                            tv_model_type = holder.getView(R.id.tv_model_type);
                            // The spec row is visible only when the goods has skus.
                            tv_model_type.setVisibility(skuList==null || skuList.size()==0?View.GONE:View.VISIBLE);

                            // With a saved address, city, district and detail are joined into one
                            // line and defaultStatus 2 shows the default tag, INVISIBLE keeping
                            // its space otherwise; without one the empty-address prompt shows
                            // instead.
                            if(mGoodsDetailVO.map.address!=null){
                                holder.getView(R.id.ll_addr).setVisibility(View.VISIBLE);
                                holder.getView(R.id.tv_addr_empty).setVisibility(View.GONE);
                                AddressVO addressVO = mGoodsDetailVO.map.address;
                                holder.setText(R.id.tv_addr_one, addressVO.city+addressVO.district+addressVO.addressDetail);
								holder.getView(R.id.tv_addr_default).setVisibility(addressVO.defaultStatus==2?View.VISIBLE:View.INVISIBLE);
							}else {
                                holder.getView(R.id.ll_addr).setVisibility(View.GONE);
                                holder.getView(R.id.tv_addr_empty).setVisibility(View.VISIBLE);
                            }

                            TextView tv_tag = holder.getView(R.id.tv_tag);
                            // info_type 0 hides the tag; any other value shows it, with the
                            // selected state set only for value 2.
                            if(detail.info_type==0){
                            	tv_tag.setVisibility(View.INVISIBLE);
							}else {
                            	tv_tag.setVisibility(View.VISIBLE);
                                tv_tag.setSelected(detail.info_type==2);
							}
                            // The spec label is restored from model_type on every bind, so a
                            // choice made in the dialog survives a rebind such as the one after an
                            // address change.
                            tv_model_type=holder.getView(R.id.tv_model_type);
							tv_model_type.setText(model_type);

						}

						@Override
						public void onItemClick(BaseViewHolder holder, View view, int position) {
							// The spec row opens the spec dialog; the address row needs login and
							// then opens the address list with request code 100, answered in
							// onActivityResult.
							if(view.getId()==R.id.tv_model_type){//选择规格
                                showModelDialog();
							}else if(view.getId()==R.id.fl_addr){
                                if(!AccountUtil.getInstance().hasLogin()){
                                    showUnLoginSnackbar(new OnLoginClickListener() {
                                        @Override
                                        public void onClickLogin() {
                                            AppPageDispatchStore.beginLogin(getBaseActivity());
                                        }
                                    });
                                    return;
                                }
                                AppPageDispatchStore.beginAddressListActivity(GoodsDetailFragment.this, 100);
                            }
						}
					});
					// Only these two child ids deliver clicks to onItemClick.
					holder.setItemChildViewClickListener(R.id.tv_model_type, R.id.fl_addr);
				}else if(viewType==1){
					holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_goods_detail_comment, parent, false), new BaseViewHolder.Callbacks2() {
						@Override
						public void bind(final BaseViewHolder holder, Object item) {
							// The measured comment row height forms the second section threshold.
							holder.itemView.post(new Runnable() {
								@Override
								public void run() {
									mCommentHeight = holder.itemView.getHeight();
								}
							});

							// A null eval means no comment: the title switches to its no-comment
							// text, and the more link and comment body are hidden in favour of the
							// empty view.
							if (mGoodsDetailVO.map.eval == null) {
								holder.getView(R.id.tv_no_data).setVisibility(View.VISIBLE);
								holder.setText(R.id.tv_pinj_count, "商品评价(无)");
								holder.getView(R.id.tv_pingj_more).setVisibility(View.GONE);
								holder.getView(R.id.ll_main).setVisibility(View.GONE);
							} else {
								// With a comment, the title shows evalNum and one comment is shown
								// with avatar, user name, text and picture grid; the time view is
								// always hidden.
								holder.setText(R.id.tv_pinj_count, "商品评价(" + mGoodsDetailVO.map.evalNum + ")");
								holder.getView(R.id.tv_pingj_more).setVisibility(View.VISIBLE);
								holder.getView(R.id.ll_main).setVisibility(View.VISIBLE);
								holder.getView(R.id.tv_no_data).setVisibility(View.GONE);

								holder.getView(R.id.tv_time).setVisibility(View.GONE);

								holder.setNetImage(R.id.cimg_head, mGoodsDetailVO.map.eval.head_pic);
								holder.setText(R.id.tv_shopname, mGoodsDetailVO.map.eval.username);
								holder.setText(R.id.tv_remark, mGoodsDetailVO.map.eval.remark);

								RecyclerView recyclerView = holder.getView(R.id.fixview_recyc);
								setShopTab1Sub1(recyclerView, mGoodsDetailVO.map.eval.list_pic);

							}
						}

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Tapping the comment body opens the full comment list for this goods
                            // id; nothing happens without a comment.
                            if(mGoodsDetailVO.map.eval==null){
                                return;
                            }

                            AppPageDispatchStore.beginCommentListActivity(getBaseActivity(), mGoodId);
                        }
                    });
					holder.setItemChildViewClickListener(R.id.ll_main);
				}else if(viewType==2){
					// The picture-title row has nothing to bind and ignores clicks.
					holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_goods_detail_pic_title, parent, false), new BaseViewHolder.Callbacks2() {

						@Override
						public void bind(BaseViewHolder holder, Object item) {

						}

						@Override
						public void onItemClick(BaseViewHolder holder, View view, int position) {

						}
					});
					holder.setItemChildViewClickListener(R.id.tv_title);
				}else{
					holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_widget_goods_detail_content, parent, false), new BaseViewHolder.Callbacks2() {
						@Override
						public void bind(BaseViewHolder holder, Object item) {

							// Content rows carry the PicInfoVO objects parsed from detail.content
							// in respGoodDetail.
							PicInfoVO picInfoVO = (PicInfoVO) item;
							ImageView imageView = holder.getView(R.id.iv_img);
							// The image spans the screen width and its height is scaled by the
							// picture's height-to-width ratio: an 800 wide by 1600 high picture on
							// a 1080 px screen gets 2 × 1080 = 2160 px.
							FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
							int w = com.telvivo.base.lib.utils.DeviceUtil.getScreenWidth(getBaseActivity());
							// 按图片宽高比和屏幕宽度计算高度
							linearParams.height = (int) (new BigDecimal((float) (picInfoVO.height / picInfoVO.width)).floatValue() * w);
							imageView.setLayoutParams(linearParams);

							ImageDisplayUtil.displayImageFitWidth(picInfoVO.url, imageView);
						}


						@Override
						public void onItemClick(BaseViewHolder holder, View view, int position) {

						}
					});
					holder.setItemChildViewClickListener(R.id.tv_title);
				}
				return holder;
			}

			// Returning the position gives each position its own view type, so a holder is only
			// reused for the same position and getViewHolder can choose the layout from the type
			// alone.
			@Override
			public int getItemViewType(int position) {
				return position;
			}
		};
	}

	/*
	跳转到指定位置的方法
	 */
	//记录目标项位置
	int mIndex = 0;
	/**
	 * Set by moveToPosition when the target lies below the visible rows; the next onScrolled reads
	 * and clears it.
	 */
	boolean move = false;
	private LinearLayoutManager linearLayoutManager;


	/**
	 * Brings row n to the top of the list. Above or at the first visible row,
	 * smoothScrollToPosition scrolls up to it; within the visible range, the row's top offset is
	 * scrolled away at once; below it, scrollToPosition only brings the row into view, so move is
	 * set for the scroll listener to finish. Example: rows 0 and 1 visible and n = 2 takes the
	 * third path.
	 */
	private void moveToPosition(int n) {
		mIndex = n;
		LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
		// 间接定位方式
		int firstItem = manager.findFirstVisibleItemPosition();
		int lastItem = manager.findLastVisibleItemPosition();

		//然后区分情况
		if (mIndex <= firstItem) {
			//当要置顶的项在当前显示的第一个项的前面时
			mRecyclerView.smoothScrollToPosition(mIndex);
		} else if (mIndex <= lastItem) {
			//当要置顶的项已经在屏幕上显示时
			int top = mRecyclerView.getChildAt(mIndex - firstItem).getTop();
			mRecyclerView.scrollBy(0, top);
		} else {
			// 当要置顶的项在当前显示的最后一项的后面时
			mRecyclerView.scrollToPosition(mIndex);
			// 记录当前需要在RecyView滚动的位置
			move = true;
		}
	}

	/**
	 * Shows the loading state and calls showSwipeRefresh, the same call the login and logout
	 * events use to reload the page.
	 */
	@Override
	public void loadData() {
		visibleLoading();
		mRefreshRecyclerView.showSwipeRefresh();
	}


    /**
     * Request code 100 comes from the address list opened by the header or the address dialog. The
     * chosen AddressVO arrives under "KEY_BEAN" and replaces the detail's address, and only row 0
     * is rebound; a result without extras, or one arriving before the detail, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
			AddressVO address = (AddressVO) bundle.getSerializable("KEY_BEAN");
            if(mGoodsDetailVO!=null){
            	mGoodsDetailVO.map.address = address;
				mBaseAdapter.notifyItemChanged(0);
			}
            // 更新 地址
        }
    }

    /**
     * The share dialog opens at once, and the share data (goods name, list picture, a fixed
     * message and a fixed url) is built only when a share target is tapped; nothing happens if the
     * detail has not loaded.
     */
    public void showShareDialog(){
		ShareDialog shareDialog = new ShareDialog();
		shareDialog.show(getChildFragmentManager(), null);
		shareDialog.setOnClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, View view, int which) {
				if(mGoodsDetailVO==null){
					return;
				}
				ShareInfoBean shareInfoBean = new ShareInfoBean();
				shareInfoBean.title = mGoodsDetailVO.map.detail.goodName;
				shareInfoBean.content = "我在好物商城发现了一个不错的商品，赶快来看看吧。";
				shareInfoBean.pic = mGoodsDetailVO.map.detail.listPic;

				shareInfoBean.url = "https://share.example/";
				UmengMainUtil.shareUmengSocialUtil(getBaseActivity(), view, shareInfoBean);
			}
		});
    }

	/**
	 * Applies a detail response: stores it, rebuilds SkuMain when skus exist, and replaces every
	 * row with the three marker strings followed by the pictures parsed from detail.content.
	 * Paging is closed because the whole detail arrives in one response. Example: content with 5
	 * pictures yields 8 rows, positions 3 to 7 being pictures.
	 */
	public void respGoodDetail(GoodsDetailVO obj) {
		this.mGoodsDetailVO = obj;

		String contentStr = obj.map.detail.content;
        if(obj.map.skuList!=null && obj.map.skuList.size()!=0){
            mSkuMain = new SkuMain(obj.map.guideList, obj.map.skuList);
        }

		List rows = new ArrayList();
		rows.add("head");
		rows.add("commend");
		rows.add("pictitle");

		Type type = new TypeToken<List<PicInfoVO>>() {
		}.getType();
		List<PicInfoVO> pics = Gsons.get().fromJson(contentStr, type);
		rows.addAll(pics);
		mBaseAdapter.setData(rows);
        mRefreshRecyclerView.endPage();
		mRefreshRecyclerView.showNoMore();
		setCartNum();
	}

	/**
	 * The toast and the cart-page reload event always fire; the local badge count rises by one
	 * only when data is 1, and any other value leaves it unchanged.
	 */
	public void respAddcart(CartAddVO obj) {
		showToastCustomRight("已成功加入购物车");
		DispatchEventBusUtils.sendNaviShopReload();
		if(obj.data==1){
			mGoodsDetailVO.map.num = mGoodsDetailVO.map.num+1;
			setCartNum();
		}
	}

	/**
	 * Updates the dialog badge, which exists only after the spec dialog has been shown, and the
	 * bottom-bar badge; a count of 0 makes each INVISIBLE so it keeps its space. Requires
	 * mGoodsDetailVO to be set.
	 */
	public void setCartNum(){
		if(tv_dialog_cart_count!=null){
			if(mGoodsDetailVO.map.num!=0){
				tv_dialog_cart_count.setVisibility(View.VISIBLE);
				tv_dialog_cart_count.setText(""+mGoodsDetailVO.map.num);
			}else{
				tv_dialog_cart_count.setVisibility(View.INVISIBLE);
			}
		}

		if(mGoodsDetailVO.map.num!=0){
			tv_cart_count.setVisibility(View.VISIBLE);
			tv_cart_count.setText(""+mGoodsDetailVO.map.num);
		}else{
			tv_cart_count.setVisibility(View.INVISIBLE);
		}
	}

    /**
     * Login is checked before the detail, so a logged-out tap gets the login prompt even before
     * the detail has loaded.
     */
    public void beginBuyAdd(){
        if(!AccountUtil.getInstance().hasLogin()){
            showUnLoginSnackbar(new OnLoginClickListener() {
                @Override
                public void onClickLogin() {
                    AppPageDispatchStore.beginLogin(getBaseActivity());
                }
            });
            return;
        }
        if(mGoodsDetailVO==null){
            return;
        }
        // Without skus the goods is added directly with sku id 0 and quantity 1; with skus the
        // dialog's add button later sends the chosen sku id and quantity.
        if(mGoodsDetailVO.map.skuList==null || mGoodsDetailVO.map.skuList.size()==0) {
            //无规格
            appointer.add_cart(mGoodsDetailVO.map.detail.id, 0, 1);
        }else {
            if(mSkuMain==null){
                mSkuMain = new SkuMain(mGoodsDetailVO.map.guideList, mGoodsDetailVO.map.skuList);
            }
            showModelDialog();
        }
    }

    /**
     * Two-button alert shown when an order has no address; its title and button text are replaced
     * when it shows. The confirm button opens the address list with request code 100, after a
     * login check.
     */
    public void showAddressDialog(){
        MessageTwoAlertDialog addressDialog = new MessageTwoAlertDialog();
        addressDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((TextView)Views.find((Dialog) dialog, R.id.tv_title)).setText("请先选择配送地址！");
                ((Button)Views.find((Dialog) dialog, R.id.ok_btn)).setText("去选择");
            }
        });
        addressDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                if (view.getId() == R.id.ok_btn) {
                    if(!AccountUtil.getInstance().hasLogin()){
                        showUnLoginSnackbar(new OnLoginClickListener() {
                            @Override
                            public void onClickLogin() {
                                AppPageDispatchStore.beginLogin(getBaseActivity());
                            }
                        });
                        return;
                    }
					AppPageDispatchStore.beginAddressListActivity(GoodsDetailFragment.this, 100);
                }
            }
        });
        addressDialog.show(getChildFragmentManager(),null);
    }

	/**
	 * Builds an OrderShopSubmitBean holding one shop with one cart entry and opens shop order
	 * confirmation. A null skuVO means no spec, so the detail's normal price and stock and sku id
	 * 0 are used; otherwise the sku's price, stock and id.
	 */
	public void beginBuyLiji(SkuVO skuVO, int num){
		if(mGoodsDetailVO==null){
			return;
		}
		if(!AccountUtil.getInstance().hasLogin()){
			showUnLoginSnackbar(new OnLoginClickListener() {
				@Override
				public void onClickLogin() {
					AppPageDispatchStore.beginLogin(getBaseActivity());
				}
			});
			return;
		}
		OrderShopSubmitBean orderSubmitBean = new OrderShopSubmitBean();
		orderSubmitBean.goodId = mGoodsDetailVO.map.detail.id;
		// 地址id
		orderSubmitBean.addressId = mGoodsDetailVO.map.address==null?0:mGoodsDetailVO.map.address.id;
		// An address id of 0, which includes having no address at all, stops the order and asks
		// for an address instead.
		if(orderSubmitBean.addressId==0){
			showAddressDialog();
			return;
		}

		orderSubmitBean.shoplist = new ArrayList<>();

		OrderShopSubmitBean.ShopSubBean shopSubBean = new OrderShopSubmitBean.ShopSubBean();
		shopSubBean.shop_id = mGoodsDetailVO.map.detail.shopStoreId;
		shopSubBean.shop_name = mGoodsDetailVO.map.shopName;
		orderSubmitBean.shoplist.add(shopSubBean);

		shopSubBean.cartlist = new ArrayList<>();
		OrderShopSubmitBean.CartSubBean cartSubBean = new OrderShopSubmitBean.CartSubBean();
		cartSubBean.num = num;
		cartSubBean.good_pic = mGoodsDetailVO.map.detail.listPic;
		cartSubBean.good_price = skuVO==null?mGoodsDetailVO.map.detail.normalPrice:skuVO.goodPrice;
		cartSubBean.good_name = mGoodsDetailVO.map.detail.goodName;
		cartSubBean.good_num = skuVO==null?mGoodsDetailVO.map.detail.goodNum:skuVO.goodNum;
		cartSubBean.good_id = mGoodsDetailVO.map.detail.id;
		cartSubBean.skuId = skuVO==null?0:skuVO.id;
		cartSubBean.skuName = "";
		// skuName joins each property as name:value followed by a full-width semicolon; properties
		// color red and size L give color:red；size:L；.
		if(skuVO!=null) {
			Type type = new TypeToken<List<SkuPropertieVO>>() {
			}.getType();
			List<SkuPropertieVO> list = Gsons.get().fromJson(skuVO.properties, type);
			for (int c = 0; c < list.size(); c++) {
				SkuPropertieVO skuPropertieVO = list.get(c);
				cartSubBean.skuName += (skuPropertieVO.name + ":" + skuPropertieVO.value) + "；";
			}
		}
		shopSubBean.cartlist.add(cartSubBean);

		AppPageDispatchStore.beginOrderShopConfirmActivity(getBaseActivity(), orderSubmitBean);
	}

	/**
	 * Builds the flat OrderSubmitBean form and opens the other confirmation screen. Unlike
	 * beginBuyLiji it has no detail-null or address check and always uses the detail's normal
	 * price, the sku only supplying stock, id and name.
	 */
	public void beginBuyLiji_old(SkuVO skuVO, int num){
		if(!AccountUtil.getInstance().hasLogin()){
			showUnLoginSnackbar(new OnLoginClickListener() {
				@Override
				public void onClickLogin() {
					AppPageDispatchStore.beginLogin(getBaseActivity());
				}
			});
			return;
		}
		OrderSubmitBean orderSubmitBean = new OrderSubmitBean();
		orderSubmitBean.goodId = mGoodsDetailVO.map.detail.id;
		orderSubmitBean.addressId = mGoodsDetailVO.map.address==null?0:mGoodsDetailVO.map.address.id;
		orderSubmitBean.list = new ArrayList<>();
		OrderSubmitBean.ListBean listBean = new OrderSubmitBean.ListBean();
		listBean.num = num;
		listBean.good_pic = mGoodsDetailVO.map.detail.listPic;
		listBean.good_price = mGoodsDetailVO.map.detail.normalPrice;
		listBean.good_name = mGoodsDetailVO.map.detail.goodName;
		listBean.good_num = skuVO==null?mGoodsDetailVO.map.detail.goodNum:skuVO.goodNum;
		listBean.good_id = mGoodsDetailVO.map.detail.id;
		listBean.skuId = skuVO==null?0:skuVO.id;
		listBean.skuName = "";
		if(skuVO!=null) {
			Type type = new TypeToken<List<SkuPropertieVO>>() {
			}.getType();
			List<SkuPropertieVO> list = Gsons.get().fromJson(skuVO.properties, type);
			for (int c = 0; c < list.size(); c++) {
				SkuPropertieVO skuPropertieVO = list.get(c);
				listBean.skuName += (skuPropertieVO.name + ":" + skuPropertieVO.value) + "；";
			}
		}
		orderSubmitBean.list.add(listBean);

		AppPageDispatchStore.beginOrderConfirmActivity(getBaseActivity(), orderSubmitBean);
	}

    /**
     * Requires login. The dialog view is set up in the show listener, which gives it this
     * fragment, the detail picture, price and stock, the last confirmed quantity and sku, SkuMain
     * and the dialog itself.
     */
    public void showModelDialog(){
        if(!AccountUtil.getInstance().hasLogin()){
            showUnLoginSnackbar(new OnLoginClickListener() {
                @Override
                public void onClickLogin() {
                    AppPageDispatchStore.beginLogin(getBaseActivity());
                }
            });
            return;
        }

        GoodsModelNumDetailDialog modelDialog = new GoodsModelNumDetailDialog();
        modelDialog.show(getChildFragmentManager(), null);
        modelDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                itemSkuView = Views.find((Dialog) dialog, R.id.igmnv_view);
				itemSkuView.fragment = GoodsDetailFragment.this;
                itemSkuView.initPicPriceNum(mGoodsDetailVO.map.detail.listPic, mGoodsDetailVO.map.detail.normalPrice, mGoodsDetailVO.map.detail.goodNum);
                itemSkuView.allNum = mNumAllSelected;
                itemSkuView.cart_item_number.setText(""+mNumAllSelected);
                itemSkuView.mSkuVO = mSkuVOSelected;
                itemSkuView.setSkuMain(mSkuMain);
                itemSkuView.setDialog(dialog);


                // The dialog's badge is kept in a field so setCartNum can update it after an add
                // made from inside the dialog.
                tv_dialog_cart_count = Views.find((Dialog) dialog, R.id.tv_cart_count);
                if(mGoodsDetailVO.map.num!=0){
                    tv_dialog_cart_count.setVisibility(View.VISIBLE);
                    tv_dialog_cart_count.setText(""+mGoodsDetailVO.map.num);
                }else{
                    tv_dialog_cart_count.setVisibility(View.INVISIBLE);
                }

            }
        });

        modelDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                // Buy and add-cart need a chosen sku: without one a toast is shown and the dialog
                // stays open, and with one the choice is saved through setSkuVoInfo before buying
                // or adding. Any click not stopped by a check dismisses the dialog, including the
                // cart button.
                int id = view.getId();
                if (id == R.id.tv_go_card) {
                    if(!AccountUtil.getInstance().hasLogin()){
                        showUnLoginSnackbar(new OnLoginClickListener() {
                            @Override
                            public void onClickLogin() {
                                AppPageDispatchStore.beginLogin(getBaseActivity());
                            }
                        });
                        return;
                    }
                    AppPageDispatchStore.beginNaviShopActivity(getBaseActivity());
                } else if (id == R.id.tv_liji_buy) {
                    if(itemSkuView.mSkuVO==null){
                        showToast("请完善规格");
                        return;
                    }
                    setSkuVoInfo(itemSkuView.mSkuVO, itemSkuView.allNum);
                    beginBuyLiji(itemSkuView.mSkuVO, itemSkuView.allNum);
                } else if (id == R.id.tv_add_cart) {
                    if(itemSkuView.mSkuVO==null){
                        showToast("请完善规格");
                        return;
                    }
                    setSkuVoInfo(itemSkuView.mSkuVO, itemSkuView.allNum);
                    appointer.add_cart(mGoodsDetailVO.map.detail.id, itemSkuView.mSkuVO.id, itemSkuView.allNum);
                }

                modelDialog.dismissDialog();
            }
        });
    }

    /**
     * Remembers the chosen sku and quantity for the next dialog and builds the header label from
     * the sku properties plus the quantity. The label and model_type change only once the header
     * has been bound, since tv_model_type is assigned there.
     */
    public void setSkuVoInfo(SkuVO skuVO, int numAll){
        mSkuVOSelected = skuVO;
        mNumAllSelected = numAll;
        String tmp = "";
        Type type = new TypeToken<List<SkuPropertieVO>>() {
        }.getType();
        List<SkuPropertieVO> list = Gsons.get().fromJson(skuVO.properties, type);
        for (int c = 0; c < list.size(); c++) {
            SkuPropertieVO skuPropertieVO = list.get(c);
            tmp += skuPropertieVO.name + ":" + skuPropertieVO.value + "；";
        }
        if(tv_model_type!=null) {
            model_type = "已选：" + tmp + "  数量：" + numAll;
            tv_model_type.setText(model_type);
        }
    }

	/**
	 * Once scrollY reaches mBannerHeight the toolbar and its icons are selected and the
	 * back-to-top and section buttons shown; dropping below it reverses all of this. The flag
	 * makes repeated events on the same side return at once.
	 */
	public void setHeadState(int scrollY){
		if (scrollY >= mBannerHeight) {
			if (mHeadTitleChange) {
				return;
			}
			ll_toolbar.setSelected(true);
			tv_back.setSelected(true);
			img_to_top.setVisibility(View.VISIBLE);
			tv_home.setSelected(true);
			tv_share.setSelected(true);
			rg.setVisibility(View.VISIBLE);
			mHeadTitleChange = true;
		} else {
			if (!mHeadTitleChange) {
				return;
			}
			ll_toolbar.setSelected(false);
			tv_back.setSelected(false);
			img_to_top.setVisibility(View.GONE);
			tv_home.setSelected(false);
			tv_share.setSelected(false);
			rg.setVisibility(View.GONE);
			mHeadTitleChange = false;
		}
	}

    /**
     * Its callback consumes every message without acting on it.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

	/**
	 * Goods id from the intent, used for detail requests and for opening the comment list.
	 */
	private int mGoodId;
	/**
	 * Running sum inside unlikeVertical, reset to 0 before it returns.
	 */
	private int iposition;
	/**
	 * Last results of the scroll-distance methods: iResult is what getScollYDistance returns, kept
	 * from the previous call when the tag matches no branch; itemW and itemH are the size of the
	 * first visible row.
	 */
	private int iResult, itemW, itemH;

	/**
	 *
	 * 获取指定item位置滚动条的y轴距离
	 *
	 * @param tag
	 *            0表示Linearlayout垂直排列，
	 *            1表示Linearlayout水平排列，
	 *            4表示不规则高度的垂直排列，
	 *            5表示不规则宽度的水平排列，
	 * @return
     */
	public int getScollYDistance(int tag) {
		// Equal-size vertical case: first visible position 3, rows 200 px high and top -50 give 3
		// × 200 + 50 = 650. The horizontal case computes ipos × width minus right plus width,
		// which is the offset of the row's left edge.
		if (tag == MANAGER_LINEAR_VERTICAL) {
			int position = linearLayoutManager.findFirstVisibleItemPosition();

			View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
			iResult = position * firstVisiableChildView.getHeight() - firstVisiableChildView.getTop();
			itemW = firstVisiableChildView.getWidth();
			itemH = firstVisiableChildView.getHeight();
		} else if (tag == MANAGER_LINEAR_HORIZONTAL) {
			int ipos = linearLayoutManager.findFirstVisibleItemPosition();

			View firstChild = linearLayoutManager.findViewByPosition(ipos);
			int iDisplayed = firstChild.getWidth();
			iResult = ipos * iDisplayed - firstChild.getRight() + firstChild.getWidth();
			itemW = firstChild.getWidth();
			itemH = firstChild.getHeight();
		} else if (tag == MANAGER_LINEAR_HORIZONTAL_ || tag == MANAGER_LINEAR_VERTICAL_) {
			iResult = unlikeVertical(tag);
		}
		return iResult;
	}

	/**
	 * 水平或垂直的不规范的满高度滚动
	 */
	public int unlikeVertical(int tag) {
		// Each call stores the first visible row's size under its position, so a row enters the
		// map only after it has been the first visible one, and the offset is then summed from
		// those sizes.
		int displayHeight = 0;
		int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();

		View firstVisiableChildView = linearLayoutManager.findViewByPosition(firstPosition);
		if (tag == MANAGER_LINEAR_VERTICAL_) {
			displayHeight = firstVisiableChildView.getHeight();
		} else if (tag == MANAGER_LINEAR_HORIZONTAL_) {
			displayHeight = firstVisiableChildView.getWidth();
		}
		if (mMapList.size() == 0) {
			mMapList.put(firstPosition, displayHeight);
		} else {
			// An existing entry is overwritten whenever that row's measured size differs from the
			// stored one.
			if (!Integer.valueOf(displayHeight).equals(mMapList.get(firstPosition))) {
				mMapList.put(firstPosition, displayHeight);
				LogUtil.LogD("poi", mMapList + "");
			}
		}

		int top = 0;
		if (tag == MANAGER_LINEAR_VERTICAL_) {
			top = firstVisiableChildView.getTop();
		} else if (tag == MANAGER_LINEAR_HORIZONTAL_) {
			top = firstVisiableChildView.getRight();
		}

		// Adds up the stored sizes of every position above the first visible one. Positions that
		// were never first-visible add nothing. Example: sizes 0→800 and 1→300, first visible is 2
		// with top -50, so scrollY = 800 + 300 + 50 = 1150.
		for (int i = 0; i < firstPosition; i++) {
			if (mMapList.get(i) != null) {
				iposition += mMapList.get(i);
			}
		}
		int scrollY = 0;
		// Vertical: the sum minus the first row's top. Horizontal: top holds getRight, so adding
		// the width gives the sum minus the row's left edge.
		if (tag == MANAGER_LINEAR_VERTICAL_) {
			scrollY = iposition - top;
		} else if (tag == MANAGER_LINEAR_HORIZONTAL_) {
			scrollY = iposition - top + displayHeight;
		}
		itemW = firstVisiableChildView.getWidth();
		itemH = firstVisiableChildView.getHeight();
		// Reset so the next call starts its sum from zero.
		iposition = 0;
		return scrollY;
	}

	/**
	 * Shows a comment's pictures in a 3-column grid. listPic is a comma-separated string; an empty
	 * or null value hides the grid. Each bind creates a new adapter, while setItemGridlayMgr adds
	 * the layout manager and spacing only once per RecyclerView.
	 */
	private void setShopTab1Sub1(RecyclerView view, String listPic){
        if(TextUtils.isEmpty(listPic)){
            view.setVisibility(View.GONE);
            return;
        }
		view.setVisibility(View.VISIBLE);
		BaseAdapter adapter_shop = new BaseAdapter(getBaseActivity()) {

			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
				BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_comment_list_sub, parent, false), new BaseViewHolder.Callbacks2() {
					@Override
					public void bind(final BaseViewHolder holder, Object item) {
						final int position = holder.getAdapterPosition();

						ImageView view = holder.getView(R.id.img_view);

						// Each item is one piece of the split string, passed to the image loader
						// as is.
						ImageDisplayUtil.displayImage(item.toString(), view);
					}

					@Override
					public void onItemClick(BaseViewHolder holder, View view, int position) {
						if(mGoodsDetailVO.map.eval==null){
							return;
						}

						// Tapping a picture opens the full comment list, the same as tapping the
						// comment body.
						AppPageDispatchStore.beginCommentListActivity(getBaseActivity(), mGoodId);
					}
				});
				holder.setItemChildViewClickListener(R.id.ll_main);
				return holder;
			}
		};
		view.setAdapter(adapter_shop);
		setItemGridlayMgr(view, 3);

		adapter_shop.setData(Arrays.asList(listPic.split(",")));
	}

	/**
	 * 表格布局设置 -- 不会重复设置。
	 * @param view
	 */
    public void setItemGridlayMgr(RecyclerView view, int spanCount){
        // When the view already has a decoration the grid was set up earlier and a rebind changes
        // nothing. With no decorations, getItemDecorationAt(0) throws an index exception and the
        // catch block does the first setup.
        int spacing = getResources().getDimensionPixelSize(R.dimen.view_margin_10dp);
        try {
            if (view.getItemDecorationAt(0) == null) {
                view.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                        spacing, false));
                view.setLayoutManager(new GridLayoutManager(getBaseActivity(), spanCount, GridLayoutManager.VERTICAL, false));
            }
        } catch (Exception e) {
            view.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                    spacing, false));
            view.setLayoutManager(new GridLayoutManager(getBaseActivity(), spanCount, GridLayoutManager.VERTICAL, false));
        }
    }

	/**
	 * Login and logout both reload the whole detail, so data from the response such as the address
	 * and cart count is fetched again for the current account; other event types are ignored.
	 * Delivered on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusListener(EventLoginStatusMessage event){
		if(event.getType().equals("login")){
			mRefreshRecyclerView.showSwipeRefresh();
		}else if(event.getType().equals("logout")){
			mRefreshRecyclerView.showSwipeRefresh();
		}

	}
}
