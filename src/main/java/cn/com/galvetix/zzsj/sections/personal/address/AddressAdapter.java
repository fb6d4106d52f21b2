/*
 * Binds Address items to list rows showing the name, the mobile and the joined address. Each row
 * has a default badge or a set-as-default button, plus edit and delete buttons. All three buttons
 * share one position-aware click wrapper, so the listener on the list screen tells them apart by
 * view id.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import android.content.Context;
import android.view.View;

import cn.com.galvetix.zzsj.R;

import org.cc.android.widget.adapter.AdapterClickWrapper;
import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.BeanAdapter;

public class AddressAdapter extends BeanAdapter<Address> {

    public AddressAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.item_address;
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int position) {
        Address item = getItem(position);
        holder.text(R.id.nameTextView, item.getName());
        holder.text(R.id.mobileTextView, item.getMobile());
        holder.text(R.id.addressTextView, item.getAddressString());
        View defaultAddressView = holder.$(R.id.defaultAddressView);
        View defaultAddressButton = holder.$(R.id.defaultAddressButton);
        // INVISIBLE rather than GONE keeps space reserved for both views, so a row's layout does
        // not shift when its default state changes.
        if (item.isDefault()) {
            defaultAddressButton.setVisibility(View.INVISIBLE);
            defaultAddressView.setVisibility(View.VISIBLE);
        } else {
            defaultAddressButton.setVisibility(View.VISIBLE);
            defaultAddressView.setVisibility(View.INVISIBLE);
        }
        AdapterClickWrapper clicker = clicker(position);
        defaultAddressButton.setOnClickListener(clicker);
        holder.click(R.id.editButton, clicker);
        holder.click(R.id.deleteButton, clicker);
    }
}
