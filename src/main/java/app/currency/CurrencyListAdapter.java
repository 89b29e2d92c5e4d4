/*
 * Binds currency rows held as kotlin Pairs, writing first into tvCurrencyName and second into
 * tvCurrencySymbol. Only the row at selectedIndex has its selector icon enabled.
 */
package app.currency;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.prirarix.servicebao.R;

import java.util.List;

import app.adapter.BaseRecyclerAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public final class CurrencyListAdapter
    extends BaseRecyclerAdapter
{

  /**
   * Read only in convert, so after changing it the caller must notify the adapter, as
   * CurrencyListFragment does.
   */
  public int selectedIndex;


  @Override
  public void convert(BaseViewHolder holder, Object item)
  {
    if (holder != null)
    {
      ImageView selectImageView = (ImageView) holder.getView(R.id.ivSelector);
      holder.setText(R.id.tvCurrencyName, (String) ((kotlin.Pair) mData.get(holder.getLayoutPosition()))
          .getFirst());
      holder.setText(R.id.tvCurrencySymbol, (String) ((kotlin.Pair) mData.get(holder.getLayoutPosition()))
          .getSecond());
      selectImageView.setEnabled(holder.getLayoutPosition() == this.selectedIndex);
    }
  }


  public CurrencyListAdapter(int selectedIndex, List data, RecyclerView recyclerView)
  {
    super(R.layout.list_item_currency_list, data, recyclerView);

    this.selectedIndex = selectedIndex;
  }
}
