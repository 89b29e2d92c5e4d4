/*
 * Enumerates account kinds, each holding an AccountDetail whose detail field is its code. Lookup,
 * exposed as Companion, maps a code to a constant and that constant to a dashboard account type.
 */
package a.a.a.w.account;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum AccountType {
  證券現金帳戶(new AccountDetail("1", "prirarix_ac_sec_cash")),
  證券保證金帳戶(new AccountDetail("2", "prirarix_ac_sec_margin")),
  香港交易所買賣之股票期權(new AccountDetail("3", "prirarix_ac_stock_options")),
  期貨帳戶(new AccountDetail("4", "prirarix_ac_futures")),
  資產管理帳戶(new AccountDetail("5", "prirarix_ac_assets_mgmt")),
  /**
   * Its code is empty, so findByCode("") matches this constant directly as well as by fallback.
   */
  Unknown(new AccountDetail("", ""));

  private final AccountDetail detail;

  AccountType(AccountDetail detail) {
    this.detail = detail;
  }

  public final AccountDetail getDetail() {
    return detail;
  }


  public static final class Lookup {
    public Lookup(DefaultConstructorMarker marker) {
    }

    /**
     * Scans constants in declaration order and returns the first whose code equals the argument,
     * so "4" gives 期貨帳戶; a null or unmatched code ends at Unknown.
     */
    public final AccountType findByCode(String code){
      for (AccountType type: AccountType.values()){
        if (Intrinsics.areEqual(type.getDetail().getDetail(), code)) {
          return type;
        }
      }
      return Unknown;
    }

    /**
     * Unknown and unmatched codes fall through to SECURITIES, so this never returns null for an
     * unmatched code.
     */
    public final app.dashboard.state.AccountType toMarketType(String code) {
      final AccountType accountType = findByCode(code);
      switch (accountType) {
        case 資產管理帳戶:
        case Unknown:
        case 證券現金帳戶:
        case 證券保證金帳戶: return app.dashboard.state.AccountType.SECURITIES;
        case 期貨帳戶: return app.dashboard.state.AccountType.FUTURES;
        case 香港交易所買賣之股票期權: return app.dashboard.state.AccountType.STOCK_OPTIONS;
        // Every constant has a case, so this is reached only by a constant added without one.
        default: throw new NoWhenBranchMatchedException();
      }
    }
  }

  public static final Lookup Companion = new Lookup(null);
}
