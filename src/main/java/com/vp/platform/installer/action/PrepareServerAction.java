/*
 * Disables the wizard's Next, Back and Cancel buttons, then deploys the current product, which
 * must be a ConfigurableInstaller or the cast throws ClassCastException. Nothing in this action
 * turns the buttons back on.
 */
package com.vp.platform.installer.action;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;

import app.installer.ConfigurableInstaller;
import app.update.InstallerContext2;

public class PrepareServerAction extends AbstractInstallAction
{
    @Override
    public int getPercentOfTotalInstallation()
    {
        return 0;
    }
    
    @Override
    public boolean install(InstallerContext context)
    {
        context.getWizardContext().setNextButtonEnabled(false);
        context.getWizardContext().setBackButtonEnabled(false);
        context.getWizardContext().setCancelButtonEnabled(false);

        ((ConfigurableInstaller)InstallerContext2.getInstance().getProduct()).deploy();
        
        return true;
    }
}
