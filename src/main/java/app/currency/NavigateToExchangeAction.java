/*
 * Zero-argument callback that, when invoked, calls popTo on the held request fragment with
 * CurrencyExchangeFragment's class and false, then returns Unit.
 */
package app.currency;

public final class NavigateToExchangeAction
    extends kotlin.jvm.internal.Lambda<kotlin.Unit>
    implements kotlin.jvm.functions.Function0<kotlin.Unit>
{

  public final CurrencyExchangeRequestFragment fragment;

  @Override
  public kotlin.Unit invoke()
  {
    this.fragment.popTo(CurrencyExchangeFragment.class,
                                false);
    return kotlin.Unit.INSTANCE;
  }


  public NavigateToExchangeAction(CurrencyExchangeRequestFragment fragment)
  {
    super(0);
    this.fragment = fragment;
  }
}
