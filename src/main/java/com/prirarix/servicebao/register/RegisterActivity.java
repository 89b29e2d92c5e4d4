/*
 * Hosts the member registration form in flRegisterContainer and creates the form at most once.
 * When the launching intent holds a register request, that request is handed on as a fragment
 * argument. Reflection failures while creating the form are rethrown unchanged as unchecked
 * exceptions.
 */
package com.prirarix.servicebao.register;

import app.adapter.BaseActivity;
import app.adapter.BaseFragment;
import app.member.register.RegisterMemberFragment;
import me.yokeyword.fragmentation.SupportHelper;

import android.os.Bundle;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.request.RegisterMemberRequest;

public final class RegisterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        try {
            // A register request in the intent (the WeChat user to register) is handed to the
            // registration form; without one the form starts empty.
            RegisterMemberRequest request = getIntent().getParcelableExtra("BUNDLE_KEY_REGISTER_REQUEST");
            if (request != null) {
                // The lookup keeps a second form from being added when the fragment manager
                // already holds one, such as after the activity is recreated.
                if (SupportHelper.findFragment(getSupportFragmentManager(), RegisterMemberFragment.class) == null) {
                    BaseFragment fragment = RegisterMemberFragment.class.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_KEY_REGISTER_REQUEST", request);
                    fragment.setArguments(bundle);
                    loadRootFragment(R.id.flRegisterContainer, fragment);
                }
            } else {
                if (SupportHelper.findFragment(getSupportFragmentManager(), RegisterMemberFragment.class) == null) {
                    loadRootFragment(R.id.flRegisterContainer, new RegisterMemberFragment());
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // Writing throw here lets the compiler treat the catch branch as ending, although
            // sneakyThrow itself always throws.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the original exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception leaves the method without a
        // throws clause at the call site.
        throw (T) thrown;
    }
}
