package app.currency;

/**
 * Returns to the history screen, leaving CurrencyExchangeFragment on the stack.
 */
public final class NavigateToExchangeAction
    extends r.k.c.h
    implements r.k.b.a_2
{

  public final CurrencyExchangeRequestFragment fragment;

  @Override
  public Object a()
  {
    this.fragment.popToFragment(CurrencyExchangeFragment.class,
                                false);
    return r.i.a;
  }


  public NavigateToExchangeAction(CurrencyExchangeRequestFragment fragment)
  {
    super(0);
    this.fragment = fragment;
  }
}
