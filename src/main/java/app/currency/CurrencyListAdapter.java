package app.currency;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.prirarix.servicebao.R;

import java.util.List;

import app.adapter.BaseRecyclerAdapter;

/**
 * Items are (code, name) pairs. Only the row at selectedIndex has its selector enabled.
 */
public final class CurrencyListAdapter
    extends BaseRecyclerAdapter
{

  public int selectedIndex;


  @Override
  public void k(a.e.a.a.a.e holder, Object item)
  {
    if (holder != null)
    {
      ImageView selectImageView = (ImageView) holder.w(R.id.ivSelector);
      holder.y(R.id.tvCurrencyName, (String) ((r.d) t.get(holder.e()))
          .a);
      holder.y(R.id.tvCurrencySymbol, (String) ((r.d) t.get(holder.e()))
          .b);
      // This compares the holder position, so the caller must notify the adapter after changing
      // selectedIndex.
      selectImageView.setEnabled(holder.f() == this.selectedIndex);
    }
  }


  public CurrencyListAdapter(int selectedIndex, List data, RecyclerView recyclerView)
  {
    super(R.layout.list_item_currency_list, data, recyclerView);

    this.selectedIndex = selectedIndex;
  }
}
