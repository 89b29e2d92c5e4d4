/*
 * Shows a pickable list of the currencies passed in the arguments and returns the choice to its
 * caller. setupViews turns each Currency into a (code, name) pair for the adapter and preselects
 * the row whose code matches CURRENCY_NAME. It also wires the toolbar back icon and row taps. A
 * tap sets RESULT_OK with the matching Currency and leaves through the activity's back press; the
 * back icon sets RESULT_CANCELED first.
 */
package app.currency;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.response.GetCurrencyListResponse;
import com.prirarix.servicebao.widget.AppToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.adapter.BaseFragment;
import app.util.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class CurrencyListFragment extends BaseFragment {

  public CurrencyListAdapter adapter;

  public HashMap viewCache;

  /**
   * Built in the same order as the argument list, so a row position also indexes
   * REQUEST_CURRENCY_LIST in the click handler.
   */
  public final List<kotlin.Pair<String, String>> currencyPairs = new ArrayList<>();

  @Override
  public int getLayoutId() {
    return R.layout.fragment_currency_list;
  }

  @Override
  public void setupViews() {
    Bundle arguments = getArguments();
    ArrayList<GetCurrencyListResponse.Currency> currencies =
        arguments != null ? arguments.getParcelableArrayList("REQUEST_CURRENCY_LIST") : null;
    List<kotlin.Pair<String, String>> pairs = new ArrayList<>();
    // Missing arguments or a missing list give an empty picker rather than a failure.
    if (currencies != null) {
      for (GetCurrencyListResponse.Currency currency : currencies) {
        pairs.add(new kotlin.Pair<>(currency.getCurrencyCode(), currency.getCurrencyName()));
      }
    }
    currencyPairs.addAll(pairs);

    // Preselect the currency passed in, or the first one
    int selectedIndex = 0;
    // For example, codes A, B, C with CURRENCY_NAME holding B gives index 1. A missing argument, a
    // null code or no match keeps index 0.
    Bundle nameArguments = getArguments();
    if (nameArguments != null) {
      GetCurrencyListResponse.Currency currency = nameArguments.getParcelable("CURRENCY_NAME");
      String name = currency != null ? currency.getCurrencyCode() : null;
      if (name != null) {
        int size = currencyPairs.size();
        for (int index = 0; index < size; index++) {
          if (Objects.equals(currencyPairs.get(index).getFirst(), name)) {
            selectedIndex = index;
            break;
          }
        }
      }
    }
    RecyclerView rvCurrency = (RecyclerView) findCachedViewById(R.id.rvCurrency);
    // The adapter receives currencyPairs itself, so a selection change needs only a notify.
    adapter = new CurrencyListAdapter(selectedIndex, currencyPairs, rvCurrency);
    AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
    if (toolbar != null) {
      toolbar.setTitleKey("prirarix_currency_exchange_title");
    }
    AppToolbar backToolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
    if (backToolbar != null) {
      // Zero-argument Kotlin function for the back icon; it sets a cancel result with no data,
      // then backs out through the activity.
      final class BackAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        @Override
        public kotlin.Unit invoke() {
          setFragmentResult(Activity.RESULT_CANCELED, null);
          FragmentActivity activity = getActivity();
          if (activity != null) {
            activity.onBackPressed();
          }
          return kotlin.Unit.INSTANCE;
        }

        BackAction() {
          super(0);
        }
      }
      backToolbar.setLeftIconOnClick(new BackAction());
    }
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        CurrencyListAdapter listAdapter = CurrencyListFragment.this.adapter;
        // The selection is updated and redrawn before leaving, so the selector moves to the tapped
        // row.
        listAdapter.selectedIndex = position;
        listAdapter.notifyDataSetChanged();
        BaseFragment host = CurrencyListFragment.this;
        Bundle bundle = new Bundle();
        Bundle args = getArguments();
        ArrayList currencyList = args != null ? args.getParcelableArrayList("REQUEST_CURRENCY_LIST") : null;
        // Returns the original Currency from the arguments rather than the pair, so the caller
        // gets the whole object.
        bundle.putParcelable("CURRENCY_NAME",
            currencyList != null ? (GetCurrencyListResponse.Currency) currencyList.get(position) : null);
        host.setFragmentResult(Activity.RESULT_OK, bundle);
        FragmentActivity activity = getActivity();
        if (activity != null) {
          activity.onBackPressed();
        }
      }
    });
    RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.rvCurrency);
    if (recyclerView != null) {
      ViewUtils.INSTANCE.initVerticalLayout(recyclerView, adapter, true, R.drawable.recyclerview_white_divider);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  /**
   * Same lookup cache as in CurrencyExchangeFragment: found ids are stored even when null, and
   * nothing is cached while there is no view.
   */
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = (View) viewCache.get(id);
    if (view == null) {
      View root = getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public boolean onBackPressedSupport() {
    // The base result is discarded; false is returned in every case.
    super.onBackPressedSupport();
    return false;
  }

  @Override
  public void clearCachedViews() {
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }
  }
}
