/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.context;

public interface WizardContext {
	void setNextButtonEnabled(boolean enabled);

	void setBackButtonEnabled(boolean enabled);

	void setCancelButtonEnabled(boolean enabled);
}
