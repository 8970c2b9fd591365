package com.privavik.eclipse.javascript.iedebugger.launching;

import com.privavik.eclipse.ast.deploy.core.DeploymentUtil;
import com.privavik.eclipse.ast.deploy.core.Messages;
import com.privavik.eclipse.core.util.PlatformUtil;
import com.privavik.eclipse.core.util.UIUtil;
import com.privavik.eclipse.easie.core.CustomDeploymentServer;
import com.privavik.eclipse.easie.core.EASIECore;
import com.privavik.eclipse.easie.core.IAppServer;
import com.privavik.eclipse.easie.core.IDatabaseServer;
import com.privavik.eclipse.easie.core.ui.action.ServerDropdownAction;
import com.privavik.eclipse.j2eedt.core.IJ2EEProject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/*
 * Chooses the application server a project is deployed to. Database servers
 * and custom deployment servers are left out.
 * BEHAVIOR
 * -- No server available: error dialog.
 * -- Exactly one server: use it. If a default server is defined and it is
 * 		a different one, the user is asked first.
 * -- More than one server: dialog to select, launch with selected.
 */
public class ServerLaunchingUtils {
    private static final String MY_ECLIPSE_TOMCAT_SERVER_ID = "myeclipseTomcatServer"; //$NON-NLS-1$

    /**
     * 
     * @return null if none chosen; deployment server itself otherwise.
     */
    public static IAppServer getAppServer(IJ2EEProject project) {
        // Database and custom deployment servers are already removed here, so the counts below
        // refer to application servers only.
        final Collection<IAppServer> servers = getFilteredServerList(project);
        if (servers.size() == 0) {
            // The error is shown before returning null, so an empty list always reaches the user
            // as a dialog.
            displayErrorDialog(
                    Messages.RunOnServerLaunchShortcut_error_no_server,
                    Messages.RunOnServerLaunchShortcut_title_error_dialog);
            return null;
        }
        if (servers.size() == 1) {
            // The check against the default is by identity: the default counts as different unless
            // it is the very same instance found in the enabled list.
            IAppServer server = servers.iterator().next();
            // Only one server, but a different one than the default
            if (ServerDropdownAction.hasDefaultServer()
                    && (server != ServerDropdownAction.getDefaultServer())) {
                // Ask user.
                boolean confirm = displayQuestionDialog(
                        PlatformUtil
                                .format(
                                        Messages.RunOnServerLaunchShortcut_warning_deploying_on_non_default_server,
                                        server.getName()),
                        Messages.RunOnServerLaunchShortcut_title_error_dialog);
                if (!confirm) {
                    // Declining returns null just as cancelling the selection dialog does, so the
                    // caller cannot tell the two apart.
                    server = null;
                }
            }
            return server;
        }
        // A one-element array lets the anonymous Runnable hand back its choice. It stays null on
        // cancel.
        final IAppServer[] toReturn = new IAppServer[1];
        // syncExec runs the dialog on the UI thread and blocks the caller until it closes, so this
        // method can be called from another thread and still return the choice.
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                ElementListSelectionDialog listDialog = new ElementListSelectionDialog(
                        UIUtil.getActiveShell(),
                        new ServerLabelProvider());
                listDialog
                        .setTitle(Messages.RunOnServerLaunchShortcut_title_select_server);
                listDialog
                        .setMessage(Messages.RunOnServerLaunchShortcut_lable_select_server);
                listDialog.setElements(servers.toArray());
                if (listDialog.open() == Window.OK) {
                    Object[] result = listDialog.getResult();
                    // Anything other than exactly one selected element leaves the result null.
                    if (result.length == 1) {
                        toReturn[0] = (IAppServer) result[0];
                    }
                }
            }
        });
        return toReturn[0];
    }

    /**
     * The enabled servers keep their order. With no enabled servers the returned list is
     * read-only, so callers must not add to it.
     */
    private static java.util.Collection<IAppServer> getFilteredServerList(
            IJ2EEProject project) {
        // First we convert J2EEProject -> deploymentTypeid.
        int deploymentType = DeploymentUtil
                .j2eeProjectTypeToDeploymentType(project);
        // Gets the servers that are compatible with this deployment type.
        IAppServer[] enabledServers = EASIECore.getDefault()
                .getEnabledServers(deploymentType);
        if (enabledServers.length == 0) {
            return Collections.<IAppServer> emptyList();
        }
        final java.util.Collection<IAppServer> servers = new ArrayList<IAppServer>(
                enabledServers.length);

        Server: for (int i = 0; i < enabledServers.length; i++) {
            IAppServer appServer = enabledServers[i];
            /*
             * Filter out database servers and custom deployment servers.
             */
            if ((appServer instanceof IDatabaseServer)
                    || (appServer instanceof CustomDeploymentServer)) {
                continue Server;
            }
            servers.add(appServer);
        }
        return servers;
    }

    /**
     * Displays a simple dialog with yes/no buttons.
     * 
     * @param dialogText
     *            Body of the dialog message.
     * @param dialogTitle
     *            Title of the dialog
     * @return true if the answer to the question was 'yes', false otherwise.
     */
    public static boolean displayQuestionDialog(final String dialogText,
            final String dialogTitle) {
        // The holder array carries the answer out of the Runnable. syncExec ensures it is written
        // before it is read below.
        final boolean[] result = new boolean[1];
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                result[0] = MessageDialog.openQuestion(
                        UIUtil.getActiveShell(), dialogTitle, dialogText);
            }
        });
        return result[0];
    }

    /**
     * @param dialogText
     *            Body of the dialog message.
     * @param dialogTitle
     *            Title of the dialog
     */
    private static void displayErrorDialog(final String dialogText,
            final String dialogTitle) {
        // Runs on the UI thread and blocks the caller until the error dialog is dismissed.
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                MessageDialog.openError(UIUtil.getActiveShell(), dialogTitle,
                        dialogText);
            }
        });
    }
}
