/*
 * Shows one product's detail screen: a square image pager with page dots, prices, group and
 * quantity discounts, an HTML description in a WebView, and buttons that open a SKU dialog for
 * adding to the cart or buying. A product arriving with SKUs is rendered at once; otherwise
 * ProductDetailPresenter is asked to fetch it by id and reports back through
 * onProductRequestCompleted. Scrolling briefly shrinks and regrows the 3D button through two
 * runnables on one Handler. Taps on description images become a gallery launch: injected
 * JavaScript finds the tapped image and calls back into JsInterface.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.ApiConfig;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.ProductsSettledEvent;
import cn.com.galvetix.zzsj.sections.login.LoginSuccessCallback;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;
import cn.com.galvetix.zzsj.sections.shopcart.ShopCartActivity;
import cn.com.galvetix.zzsj.widget.GalleryActivity;
import cn.com.galvetix.zzsj.widget.HelpDialog;

import java.util.ArrayList;
import java.util.List;

import org.cc.android.util.DialogUtils;
import org.cc.android.util.DisplayUtils;
import org.cc.android.util.StringUtils;
import org.cc.android.widget.PageControlView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailActivity extends BaseActivity implements ProductDetailView,
        SKUDialog.OnSKUSelectedListener {

    private static final String EXTRA_PRODUCT = "product";

    /**
     * Fetches the product by id first and opens the screen only from the success callback; the
     * failure callback passed is null.
     */
    public static void open(Context context, String productId) {
        ProductApi productApi = new ProductApi(productId);
        productApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                open(context, productApi.getLastResult());
            }
        }, null);
    }

    /**
     * The product travels as a Serializable extra under EXTRA_PRODUCT, which initDetailPresenter
     * reads back.
     */
    public static void open(Context context, Product product) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        context.startActivity(intent);
    }

    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.pageControlView) PageControlView pageControlView;
    @BindView(R.id.priceTextView) TextView priceTextView;
    @BindView(R.id.priceTextView2) TextView priceTextView2;
    @BindView(R.id.titleTextView) TextView titleTextView;
    @BindView(R.id.groupPriceTextView) TextView groupPriceTextView;
    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.viewPagerLayout) View viewPagerLayout;
    @BindView(R.id.discountLayout) LinearLayout discountLayout;
    @BindView(R.id.detail3dButton) View detail3dButton;
    @BindView(R.id.scrollView) NestedScrollView scrollView;
    @BindView(R.id.skuInfoTextView) TextView skuInfoTextView;

    private ProductDetailPresenter presenter;
    /**
     * Created on the main thread with the activity, it runs the shrink and grow steps of the 3D
     * button.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        setTitle("商品详情");
        setupView();
        initDetailPresenter();
    }

    private void initDetailPresenter() {
        Product product = (Product) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        // A product that already carries SKUs is treated as fully loaded and rendered immediately;
        // one without SKUs is fetched again by id through the presenter.
        if (product.getSkus().size() > 0) {
            presenter = new ProductDetailPresenter(this, product);
            onProductRequestCompleted(product);
        } else {
            presenter = new ProductDetailPresenter(this);
            presenter.requestProduct(product.getId());
        }

        // Custom-made products hide the SKU row and the bottom bar; other products get a cart
        // button that asks for login before opening the cart.
        if (product.isCustomMade()) {
            findViewById(R.id.skuInfoLine).setVisibility(View.GONE);
            skuInfoTextView.setVisibility(View.GONE);
            findViewById(R.id.bottomLayout).setVisibility(View.GONE);
        } else {
            navigationBar.setRightButtons(navigationBar.makeImageBarButton(R.mipmap.ic_gouwuche_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionNeedLoginSuccess(new LoginSuccessCallback() {
                        @Override
                        public void onLoginSuccess() {
                            startIntentClass(ShopCartActivity.class);
                        }
                    });
                }
            }));
        }
    }

    private void setupView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPagerLayout.getLayoutParams();
        // Setting the height to the screen width makes the image pager square, e.g. a 1080 px wide
        // screen gives a 1080 px tall pager.
        layoutParams.height = DisplayUtils.screenWidth(context);
        viewPagerLayout.setLayoutParams(layoutParams);

        pageControlView.setPointDrawableId(R.drawable.ic_point_selector, DisplayUtils.dp2px(context, 3f));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (positionOffset < 0.5) {
                    pageControlView.setCurrentPage(position);
                } else {
                    pageControlView.setCurrentPage(position + 1);
                }
            }
        });
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) detail3dButton.getLayoutParams();
        // Places the 3D button 4 dp below the pager's bottom edge; it stays invisible until a
        // loaded product has a 3D file.
        layoutParams2.topMargin = DisplayUtils.dp2px(context, 4f) + layoutParams.height;
        detail3dButton.setLayoutParams(layoutParams2);
        detail3dButton.setVisibility(View.INVISIBLE);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Each scroll step of at least 20 px schedules a 0.1 shrink after 10 ms and
                // cancels and reposts the grow chain for 30 ms later, so regrowth restarts after
                // every large step; smaller steps leave the button alone.
                int gap = 20;
                if (Math.abs(oldScrollY - scrollY) >= gap) {
                    handler.postDelayed(runnableToSmaller, 10);
                    handler.removeCallbacks(runnableToBigger);
                    handler.postDelayed(runnableToBigger, 30);
                }
            }
        });
        setupWebView();
    }

    @Override
    public void onProductRequestCompleted(Product product) {
        // A null product leaves the screen unchanged.
        if (product != null) {
            titleTextView.setText(product.getName());
            setupPriceTextView();
            groupPriceTextView.setText(presenter.getGroupDiscountString());
            setupNumberDiscount(product.getNumberDiscounts());
            // The description is wrapped into an HTML page and loaded against the API base URL so
            // relative resource paths resolve there.
            String content = StringUtils.wrapHtmlText(product.getContent());
            webView.loadDataWithBaseURL(ApiConfig.BASE_HTTP_URL, content, "text/html", "UTF-8", null);
            // The 3D button and its help dialog appear only for products with a 3D file that are
            // not custom-made.
            if (product.contains3DFile() && !product.isCustomMade()) {
                detail3dButton.setVisibility(View.VISIBLE);
                HelpDialog.showDialog(context, HelpDialog.TYPE_PRODUCT_DETAIL);
            }

            // The dot count comes from the adapter so it matches the number of thumbnails shown.
            ThumbImageAdapter adapter = new ThumbImageAdapter(context, product.getThumbFileIds());
            viewPager.setAdapter(adapter);
            pageControlView.setPageCount(adapter.getCount());
        }
    }

    /**
     * Reads the presenter's product instead of taking a parameter, so onSKUSelected can re-run it.
     */
    private void setupPriceTextView() {
        Product product = presenter.getProduct();
        priceTextView.setText(product.getOriginalPriceString());
        if (product.hasDiscountPrice()) {
            // setFlags replaces every paint flag, so each branch sets anti-aliasing again and the
            // else branch also clears a strike-through left by an earlier discounted render.
            priceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            priceTextView2.setVisibility(View.VISIBLE);
            priceTextView2.setText(product.getDiscountPriceString());
        } else {
            priceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            priceTextView2.setVisibility(View.INVISIBLE);
        }
    }

    private void setupNumberDiscount(List<Discount> discounts) {
        List<String> titleList = getDiscountTitleList(discounts);
        // Old rows are removed first so a refreshed product does not append a second set.
        discountLayout.removeAllViews();
        for (String title : titleList) {
            addDiscountItemView(title);
        }
    }

    private void addDiscountItemView(String title) {
        // Inflated with the container as parent but not attached, so the container's layout params
        // apply before addView.
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_disaccount, discountLayout, false);
        textView.setText(title);
        discountLayout.addView(textView);
    }

    /**
     * Turns at most the first three quantity discounts into titles; a null or empty list yields
     * one placeholder title instead, so callers never get an empty list. The fraction is
     * multiplied by 10 for display, e.g. number 3 with discount 0.85 formats as 满3件，8.5折.
     */
    private List<String> getDiscountTitleList(List<Discount> discounts) {
        List<String> list = new ArrayList<>();
        if (discounts == null || discounts.size() < 1) {
            list.add("无满减打折信息");
        } else {
            for (int i = 0; i < 3; i++) {
                if (i >= discounts.size()) {
                    break;
                }

                Discount item = discounts.get(i);
                float discount = 10f * item.getDiscount();
                String title = String.format("满%d件，%.1f折", item.getNumber(), discount);
                list.add(title);
            }
        }

        return list;
    }

    @OnClick(R.id.discountLayout)
    public void onDiscountLayoutClick() {
        // Ignores taps before the presenter holds a product; otherwise shows the same titles as
        // the discount rows in a sheet.
        if (presenter == null || presenter.getProduct() == null) {
            return;
        }
        List<String> discountList = getDiscountTitleList(presenter.getProduct().getNumberDiscounts());
        DialogUtils.sheet(context, null, discountList.toArray(new String[0]));
    }

    @OnClick(R.id.groupPriceTextView)
    public void onGroupPriceTextViewClick() {
        // Does nothing when the product has no group prices; otherwise it requires login and then
        // re-renders the group discount text from the presenter.
        if (presenter == null || presenter.getProduct() == null || presenter.getProduct().getGroupPrices().size() < 1) {
            return;
        }

        actionNeedLoginSuccess(new LoginSuccessCallback() {
            @Override
            public void onLoginSuccess() {
                groupPriceTextView.setText(presenter.getGroupDiscountString());
            }
        });
    }

    private void showSKUDialogWithAction(SKUDialog.Action action) {
        Product product = presenter.getProduct();
        if (product == null) {
            toastMessage("商品信息未加载");
            return;
        }
        // The cached dialog is reused while the product id matches; another product gets a fresh
        // dialog with this screen registered as its listener.
        if (skuDialog == null || !product.getId().equals(skuDialog.getProductId())) {
            skuDialog = new SKUDialog(this, product);
            skuDialog.setOnSKUSelectedListener(this);
        }
        skuDialog.showWithAction(action);
    }

    @OnClick({R.id.shopCartButton, R.id.skuInfoTextView, R.id.buyButton})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.shopCartButton:
                showSKUDialogWithAction(SKUDialog.Action.ADD_TO_SHOPPING_CART);
                break;
            case R.id.buyButton:
                showSKUDialogWithAction(SKUDialog.Action.BUY);
                break;
            // Any other bound view, here the SKU info row, opens the dialog with the DEFAULT
            // action.
            default:
                showSKUDialogWithAction(SKUDialog.Action.DEFAULT);
                break;
        }
    }

    @Override
    public void onSKUSelected(SKUDialog.Action action, SKU selectedSKU, int number, BodySize bodySize) {
        setupPriceTextView();
        skuInfoTextView.setText("已选择：" + selectedSKU.getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductSettled(ProductsSettledEvent event) {
        // Refreshes only when the settled products include the one shown here.
        if (event.contains(presenter.getProduct())) {
            presenter.refresh();
        }
    }

    /**
     * Cached by showSKUDialogWithAction; null until the first SKU action.
     */
    private SKUDialog skuDialog;
    /**
     * Position of the last ACTION_DOWN on the WebView, in density-independent units, compared on
     * ACTION_UP to detect a tap.
     */
    private float webViewTouchX;
    private float webViewTouchY;

    @OnClick(R.id.detail3dButton)
    public void onDetail3DButtonClick() {
        Product product = presenter.getProduct();
        ProductDetailActivity3D.open(context, product);
    }

    /**
     * Grows the 3D button by 0.1 per step and reposts itself every 30 ms until it reaches full
     * size, clamping at 1; from 0 that takes about ten steps.
     */
    private Runnable runnableToBigger = new Runnable() {
        @Override
        public void run() {
            float scale = detail3dButton.getScaleX() + 0.1f;
            if (scale >= 1f) {
                scale = 1f;
            } else {
                handler.postDelayed(this, 30);
            }
            detail3dButton.setScaleX(scale);
            detail3dButton.setScaleY(scale);
        }
    };
    /**
     * Shrinks by a single 0.1 step per run, clamped at 0, so the depth of the shrink depends on
     * how many large scroll steps arrive.
     */
    private Runnable runnableToSmaller = new Runnable() {
        @Override
        public void run() {
            float scale = detail3dButton.getScaleX() - 0.1f;
            if (scale < 0) {
                scale = 0f;
            }
            detail3dButton.setScaleX(scale);
            detail3dButton.setScaleY(scale);
        }
    };

    private void setupWebView() {
        // JavaScript must be on for the injected tap script, and JsInterface is exposed to pages
        // as window.imageClick, the name that script calls.
        webView.getSettings().setJavaScriptEnabled(true);
        //web上的图片
        webView.addJavascriptInterface(new JsInterface(), "imageClick");
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch positions are converted from pixels to density-independent units before
                // being used as page coordinates.
                float density = getResources().getDisplayMetrics().density;
                float x = event.getX() / density;
                float y = event.getY() / density;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //手指放下时的坐标
                    webViewTouchX = x;
                    webViewTouchY = y;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //手指抬起时的坐标
                    float bX = Math.abs(x - webViewTouchX);
                    float bY = Math.abs(y - webViewTouchY);
                    // A tap counts only when the finger moved less than the threshold on both
                    // axes; the threshold is 10 divided by density, e.g. 5 units at density 2.
                    float mu = 10f / density;
                    if (bX < mu && bY < mu) {
                        clickImage(x, y);
                    }
                }
                // Returning false lets the WebView keep handling scrolling and its own clicks.
                return false;
            }
        });
    }

    /**
     * Bridge object that the page calls through window.imageClick with all image URLs and the
     * tapped one.
     */
    class JsInterface {

        @JavascriptInterface
        public void click(String[] imgurls, String currenturl) {
            if (imgurls == null || imgurls.length < 1) {
                return;
            }
            if (StringUtils.isEmpty(currenturl)) {
                currenturl = imgurls[0];
            }
            GalleryActivity.open(context, imgurls, currenturl);
        }
    }

    /**
     * Builds a javascript: URL that finds the element at the tap point. Only if it has a src does
     * the script collect every img src on the page and pass them, with the tapped source, to
     * window.imageClick.click.
     */
    private void clickImage(float x, float y) {
        String url = "javascript:(function(){" +
                "var obj=document.elementFromPoint(" + x + "," + y + ");" +
                "if(obj.src!=null){" +
                "var imgs = document.getElementsByTagName('img');" +
                "var imgURLs=new Array(imgs.length);" +
                "for(var i = 0;i<imgs.length;i++){   " +
                "imgURLs[i] = imgs[i].src;" +
                "} " +
                "window.imageClick.click(imgURLs, obj.src);" +
                "}})()";
        webView.loadUrl(url);
    }
}
