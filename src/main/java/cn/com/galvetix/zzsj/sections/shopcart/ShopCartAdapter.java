/*
 * Backs the shopping cart list with two row layouts, one for browsing and one for editing,
 * switched by the editMode flag through getItemViewType. Selection is kept as a set of shop cart
 * ids rather than positions, so it survives rebinding but is cleared whenever resetAll loads a new
 * list. Each bound row gets its own click handler. That handler checks whether the product may be
 * selected or edited, opens the SKU dialog, and writes the chosen SKU, count and body size back
 * into the product before sending the change to the server. Every handled click is also forwarded
 * to the adapter's item click listener.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;
import cn.com.galvetix.zzsj.sections.product.Product;
import cn.com.galvetix.zzsj.sections.product.ProductPriceAdapter;
import cn.com.galvetix.zzsj.sections.product.SKU;
import cn.com.galvetix.zzsj.sections.product.SKUDialog;
import cn.com.galvetix.zzsj.widget.MyImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cc.android.util.DisplayUtils;
import org.cc.android.util.StringUtils;
import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.IndexPath;

public class ShopCartAdapter extends ProductPriceAdapter {
    private boolean editMode;
    /**
     * Holds shop cart ids, not positions, so products that share an id are selected and unselected
     * together.
     */
    private Set<String> selected = new HashSet<>();
    /**
     * Must be set before rows are created, because onCreateViewHolder reads it to size the bottom
     * gap.
     */
    private boolean isShopCartActivity; // 是不是购物车页面

    public ShopCartAdapter(Context context) {
        super(context);
    }

    /**
     * Only the switch back to browse mode prunes the selection; entering edit mode leaves it
     * untouched. Every call ends with a full refresh because the row layout type changes with the
     * mode.
     */
    public void switchEditMode() {
        editMode = !editMode;

        if (!editMode) {
            // 处于非编辑模式下的结算，需要过滤无效商品
            for (Product product : beanList) {
                if (selected.contains(product.getShopCartId())) {
                    // 选中了要结算的商品，如果是无效商品，则过滤掉
                    if (product.notExist() || product.isSKUInvalid()) {
                        selected.remove(product.getShopCartId());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Toggles by cart id, so a second call on the same position undoes the first; unlike
     * selectAll, it refreshes the list itself.
     */
    public void switchSelected(int position) {
        Product product = getItem(position);
        if (selected.contains(product.getShopCartId())) {
            selected.remove(product.getShopCartId());
        } else {
            selected.add(product.getShopCartId());
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (Product product : beanList) {
            // Outside edit mode, removed or SKU-invalid products are never added. This method does
            // not refresh the list, so the caller has to.
            if (editMode || !(product.notExist() || product.isSKUInvalid())) {
                // 编辑状态下，全选商品，非编辑状态下，不选中失效商品
                selected.add(product.getShopCartId());
            }
        }
    }

    /**
     * Like selectAll, it leaves the refresh to the caller.
     */
    public void selectNone() {
        selected.clear();
    }

    /**
     * Walks beanList rather than the set, so the result follows list order and skips ids not
     * present in the list.
     */
    public List<Product> getSelectedProducts() {
        List<Product> list = new ArrayList<>();

        for (Product product : beanList) {
            if (selected.contains(product.getShopCartId())) {
                list.add(product);
            }
        }

        return list;
    }

    /**
     * Reads the set size directly without walking the list.
     */
    public int getSelectedProductCount() {
        return selected.size();
    }

    /**
     * Compares sizes only: with three rows and three selected ids it returns true, and an empty
     * list returns false, so an empty cart never reads as all-selected.
     */
    public boolean hasSelectedAll() {
        return beanList.size() > 0 && beanList.size() == selected.size();
    }

    @Override
    public void resetAll(Collection<? extends Product> newList) {
        // The selection is cleared before the new list is installed, so ids from the old list
        // cannot stay selected.
        selected.clear();
        super.resetAll(newList);
    }

    @Override
    protected AdapterViewHolder onCreateViewHolder(View itemView, int viewType) {
        AdapterViewHolder holder = super.onCreateViewHolder(itemView, viewType);

        // 如果是在购物车页面，需要增加一个底部空余
        if (isShopCartActivity) {
            View view = holder.$(R.id.bottomSpace);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The 49dp height is applied once per created holder; onBindViewHolder later shows the
            // gap only on the last row.
            params.height = DisplayUtils.dp2px(context, 49);
            view.setLayoutParams(params);
        }

        return holder;
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Product product = getItem(position);
        ShopCartItemViewClick viewClick = new ShopCartItemViewClick(position);

        // The select button's state comes from the id set on every bind, so recycled rows never
        // keep a stale selection.
        holder.$(R.id.selectView).setSelected(selected.contains(product.getShopCartId())); // 选中状态
        holder.click(R.id.selectView, viewClick); // 选择按钮
        MyImageView imageView = holder.$(R.id.imageView); // 商品图片视图

        // 优先显示所选的 SKU 图片
        SKU selectedSKU = product.getSelectedSKU();
        // A product with no selected SKU, or whose SKU has no thumbnail, falls back to its small
        // product thumbnail, and the default product picture is the placeholder.
        String fileId = selectedSKU == null ? "" : selectedSKU.getThumbFileId();
        if (StringUtils.isEmpty(fileId)) {
            // 如果没有 SKU 图片，则显示商品的图片
            fileId = product.getThumbSmallFileId();
        }
        imageView.setImageWithThumbFileId(fileId, R.mipmap.pic_default_product);

        holder.text(R.id.skuInfoTextView, product.getSelectSKUInfo()); // 商品已选 SKU 信息

        // Edit rows make the whole item clickable, which opens the SKU dialog; browse rows wire
        // only the select button.
        if (editMode) {
            holder.text(R.id.numberTextView, "数量:  " + product.getNumber()); // 商品数量
            holder.click(R.id.itemView, viewClick); // 整个 item
        } else {
            holder.text(R.id.titleTextView, product.getName()); // 商品标题
            holder.text(R.id.numberTextView, "x " + product.getNumber()); // 商品数量

            // A removed product takes precedence in the message: a product that is both removed
            // and SKU-invalid shows 商品已下架.
            if (product.isSKUInvalid() || product.notExist()) {
                // 商品 SKU 状态无效，显示提示文字，隐藏价格显示
                holder.$(R.id.priceTextView).setVisibility(View.GONE);

                String message = product.notExist() ? "商品已下架" : "规格未选择";
                holder.text(R.id.priceTextView2, message);
            }
        }

        // 只有最后一行显示底部垫空
        View bottomSpace = holder.$(R.id.bottomSpace);
        // With five rows only position 4 shows the gap; the others set it GONE explicitly, because
        // a recycled view may have been the last row before.
        bottomSpace.setVisibility(((position == getCount() - 1)) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getViewTypeCount() {
        // 两种 cell 类型，一种用于编辑，一种用于非编辑
        return 2;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Type 0 is the browse layout and type 1 the edit layout, matching getItemViewType.
        return viewType == 0 ? R.layout.item_shopcart : R.layout.item_shopcart_edit;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type, so every row swaps layout together when the mode flips.
        return editMode ? 1 : 0;
    }

    public void setShopCartActivity(boolean isShopCartActivity) {
        this.isShopCartActivity = isShopCartActivity;
    }

    private void toastMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Captures the row position at bind time; onClick and onSKUSelected both look the product up
     * again by that position.
     */
    class ShopCartItemViewClick implements View.OnClickListener, SKUDialog.OnSKUSelectedListener {
        private int position;

        public ShopCartItemViewClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener is notified after the local handling, even when that handling only
            // showed a toast. It is called without a null check, so one must be set.
            Product product = getItem(position);

            // Any view other than the select button is handled as a whole-row click.
            if (v.getId() == R.id.selectView) {
                onSelectViewClick(product);
            } else {
                onItemViewClick(product);
            }

            // 事件透传出去
            itemViewClickListener.onAdapterItemViewClick(ShopCartAdapter.this, v,
                    new IndexPath(0, position), null);
        }

        /**
         * Removed products cannot be edited and custom-made ones keep their SKU; only the
         * remaining products open the dialog.
         */
        private void onItemViewClick(Product product) {
            if (product.notExist()) {
                toastMessage("商品已下架");
            } else {
                if (product.isCustomMade()) {
                    // 不能选择 SKU
                    toastMessage("定制商品不可编辑");
                } else {
                    showSkuDialog(product);
                }
            }
        }

        private void onSelectViewClick(Product product) {
            // In edit mode any row can be toggled. In browse mode, removed or SKU-invalid rows are
            // refused with a toast and the selection is left as it is.
            if (!editMode) {
                // 非编辑模式下，有效数据才能选择
                if (product.notExist()) {
                    toastMessage("商品已下架");
                    return;
                } else if (product.isSKUInvalid()) {
                    toastMessage("请先选择商品规格");
                    return;
                }
            }

            switchSelected(position);
        }

        private void showSkuDialog(Product product) {
            SKUDialog skuDialog = new SKUDialog(context, product);
            skuDialog.setOnSKUSelectedListener(this);
            // The dialog opens in CART_EDIT mode, and the user's choice comes back through
            // onSKUSelected on this same handler.
            skuDialog.showWithAction(SKUDialog.Action.CART_EDIT);
        }

        @Override
        public void onSKUSelected(SKUDialog.Action action, SKU sku, int number, BodySize bodySize) {
            Product product = getItem(position);
            // The product is updated locally and the list refreshed before the server update is
            // built and invoked.
            product.setSelectedSKU(sku);
            product.setNumber(number);
            product.setBodySize(bodySize);

            // 刷新显示
            notifyDataSetChanged();
            // Passes a newly created View because the change comes from the dialog rather than
            // from a tapped row view.
            itemViewClickListener.onAdapterItemViewClick(ShopCartAdapter.this,
                    new View(context), new IndexPath(0, position), null);

            // 更新该购物车商品
            ShopCartEditApi api = new ShopCartEditApi(product.getShopCartId());
            api.setRequestParams(sku.getSkuNo(), number, bodySize);
            api.invoke(null, null);
        }
    }
}
