/*
 * Asks the user for a port number in a title-area dialog that has a single OK button.
 * createContents sets the title and message, then disables OK. Every edit to the text field runs
 * validate, which sets portNumber, the error message and whether OK is enabled. OK is enabled only
 * while the text parses as an int from 1 to 65535. Callers read getPortNumber after the dialog
 * closes.
 */
package com.privavik.eclipse.javascript.iedebugger.launching;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Displays a dialog to ask the user which port they would like to use.
 *
 */
public class ServerPortDialog extends TitleAreaDialog {
	private Text portText;
	/**
	 * Written by every successful parse in validate, out-of-range values included, so only an
	 * enabled OK button means it lies in range.
	 */
	private int portNumber;

	public ServerPortDialog(Shell parent) {
		super(parent);
	}

	public int getPortNumber() {
		return portNumber;
	}

	protected Control createDialogArea(Composite parent) {
		Composite mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayout(new GridLayout(2, false));
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		Label label = new Label(mainComposite, SWT.NONE);
		label.setText(Messages.ServerPortDialog_port_number_label);
		label.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false, 1, 1));
		portText = new Text(mainComposite, SWT.BORDER | SWT.SINGLE);
		portText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1,1));
		portText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		return mainComposite;
	}

	private boolean validate() {
		String text = portText.getText();
		// Empty text clears any earlier error message instead of showing one, but OK still stays
		// disabled.
		if (text == null || text.length() == 0) {
			setErrorMessage(null);
			getButton(Dialog.OK).setEnabled(false);
			return false;
		}
		try {
			// The accepted range is 1 to 65535. Text such as "99999999999" overflows int and gets
			// the non-number message.
			portNumber = Integer.parseInt(text);
			if (portNumber <= 0 || portNumber > 65535) {
				getButton(Dialog.OK).setEnabled(false);
				setErrorMessage(Messages.ServerPortDialog_negative_error);
				return false;
			}
		} catch (NumberFormatException e) {
			getButton(Dialog.OK).setEnabled(false);
			setErrorMessage(Messages.ServerPortDialog_nonnumber_error);
			return false;
		}
		setErrorMessage(null);
		getButton(Dialog.OK).setEnabled(true);
		return true;
	}

	@Override
	protected Control createContents(Composite parent) {
		// The OK button exists only once super.createContents has built the button bar, so
		// disabling it must come after this call.
		Control contents = super.createContents(parent);
		setTitle(Messages.ServerPortDialog_dialog_title);
		setMessage(Messages.ServerPortDialog_dialog_message);
		getButton(Dialog.OK).setEnabled(false);
		return contents;
	}

	@Override
	public boolean isHelpAvailable() {
		return false;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only OK is created, with no Cancel button; validate and createContents look this button
		// up through getButton(Dialog.OK).
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
	}
}
