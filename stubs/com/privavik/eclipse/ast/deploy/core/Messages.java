/* Stand-in for the maker's deployment tooling: the texts of its launching. */
package com.privavik.eclipse.ast.deploy.core;

public class Messages {
	public static String RunOnServerLaunchConfigurationDelegate_error_no_server = "No server is selected.";
	public static String RunOnServerLaunchConfigurationDelegate_error_server_removed = "The server {0} was removed or is disabled.";
	public static String RunOnServerLaunchConfigurationDelegate_error_no_project = "No project is selected.";
	public static String RunOnServerLaunchConfigurationDelegate_error_project_removed = "The project {0} was removed or is no J2EE project.";
	public static String RunOnServerLaunchConfigurationDelegate_label_deploying = "Deploying {0} to {1}";
	public static String RunOnServerLaunchShortcut_error_no_server = "No application server takes this project.";
	public static String RunOnServerLaunchShortcut_title_error_dialog = "Launch on Server";
	public static String RunOnServerLaunchShortcut_warning_deploying_on_non_default_server = "{0} is not the default server. Deploy to it all the same?";
	public static String RunOnServerLaunchShortcut_title_select_server = "Select Server";
	public static String RunOnServerLaunchShortcut_lable_select_server = "Select the server to deploy to:";
}
