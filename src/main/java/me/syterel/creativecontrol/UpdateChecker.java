/*
 * Looks up the newest plugin version in the background and turns the answer into a status message.
 * Constructing the checker schedules an asynchronous Bukkit task that POSTs the plugin name and
 * server build tag, reads the first line of the reply and hands it back through setLatestVersion.
 * That call stores the version, picks one of three messages and then raises the volatile finished
 * flag. Callers should test isFinished before reading the version or the message, which stay null
 * until then.
 */
package me.syterel.creativecontrol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Logger;

import org.bukkit.scheduler.BukkitRunnable;

public final class UpdateChecker {
	
	private final String currentVersion;
	private String latestVersion;
	/**
	 * Volatile because it is written on the async task's thread and read from others.
	 */
	private volatile boolean isFinished;
	private String updateVersionMessage;
	
	/**
	 * The runnable schedules itself in its constructor, so the check starts as soon as this object
	 * exists.
	 */
	public UpdateChecker(CreativeControl plugin, String currentVersion, String serverVersion) {
		this.currentVersion = currentVersion;
		this.isFinished = false;
		new UpdateRunnable(plugin, this, serverVersion);
	}
	
	public String getLatestVersion() {
		return latestVersion;
	}
	
	private void setLatestVersion(String newVersion) {
		// The message is built before isFinished is set, so a reader on another thread that sees it
		// finished also sees the message.
		this.latestVersion = newVersion;
		this.setupUpdateVersionMessage();
		this.isFinished = true;
	}
	
	/**
	 * Null means the fetch failed or the reply was empty; an exact string match means up to date;
	 * any other value, e.g. current "1.2" and latest "1.3", yields the update notice.
	 */
	private void setupUpdateVersionMessage() {
		if (latestVersion == null) {
			this.updateVersionMessage = "Could not fetch data from webserver! Check error logs!";
		} else if (latestVersion.equals(currentVersion)) {
			this.updateVersionMessage = "No updates were found for CreativeControl! You are up to date!";
		} else {
			this.updateVersionMessage = "An update for CreativeControl was found. You are running version "+currentVersion+","
					+ "you are strongly recommended to update to version " + latestVersion 
					+ " to fix any bugs that may have been found in earlier versions.";
		}
	}
	
	public String getUpdateVersionMessage() {
		return updateVersionMessage;
	}
	
	public boolean isFinished() {
		return isFinished;
	}
	
	private class UpdateRunnable extends BukkitRunnable {
		
		private final Logger logger;
		private final UpdateChecker checker;
		private final String serverVersion;
		
		public UpdateRunnable(CreativeControl plugin, UpdateChecker updateChecker, String serverVersion) {
			logger = plugin.getLogger();
			this.checker = updateChecker;
			this.serverVersion = serverVersion;
			runTaskAsynchronously(plugin);
		}

		@Override
		public void run() {
			String version = null;
			try {
				// The form body carries the plugin name and server build tag; output must be
				// enabled before getOutputStream can be used for the POST.
				HttpURLConnection con = (HttpURLConnection) new URL("http://www.plugin-updates.example/api/version.php").openConnection();
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				try (OutputStream out = con.getOutputStream()) {
					out.write(("plugin=CreativeControl&serverVersion="+serverVersion).getBytes("UTF-8"));
				}
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
					// Only the first line of the reply is used; an empty reply gives null, which
					// reads as a failed fetch.
					version = reader.readLine();
				}
			} catch (IOException ex) {
				logger.severe("Could not fetch data from webserver! Please report this error to the IssueTracker:");
				ex.printStackTrace();
			}
			// Reached on success and on failure alike, so isFinished always becomes true once the
			// task ends normally.
			this.checker.setLatestVersion(version);			
		}
		
	}
	
}
