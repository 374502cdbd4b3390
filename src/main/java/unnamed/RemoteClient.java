package unnamed;

import java.io.File;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * The hand-off between instances of the program on this machine, over RMI: an instance that has run publishes
 * itself in the RMI registry of this machine; a later start finds it there, hands it its arguments and, when it
 * does not take the run over, waits until it ends.
 */
public class RemoteClient {

	/**
	 * A published instance of the program.
	 */
	public interface Peer extends Remote {

		/** Whether the instance still runs. */
		boolean isRunning() throws RemoteException;

		/** Hands {@code arguments} to the instance: whether it takes the run over. */
		boolean process(Map<String, String> arguments) throws RemoteException;
	}

	/** The name instances are published under. */
	static final String NAME = RemoteClient.class.getName();

	private Registry registry;
	private Peer exported;

	private Peer lookup() throws RemoteException {
		try {
			return (Peer) LocateRegistry.getRegistry(Registry.REGISTRY_PORT).lookup(NAME);
		} catch (NotBoundException e) {
			return null;
		}
	}

	/** Whether another instance is published and runs; throws when there is no registry to ask. */
	public boolean isRunning() throws RemoteException {
		Peer peer = lookup();
		return peer != null && peer.isRunning();
	}

	/** Hands {@code arguments} to the published instance: whether it takes the run over. */
	public boolean call(Map<String, String> arguments) throws RemoteException {
		Peer peer = lookup();
		return peer != null && peer.process(new HashMap<>(arguments));
	}

	/**
	 * Publishes this instance, which ended its start with {@code result} and runs on. It runs while its lock file
	 * ({@link Launcher#lockFile}) is there; it takes a run over when the front end of its main window carries out
	 * the arguments handed to it ({@link AppContext3#execute}), else a later start waits until it ends.
	 */
	public void publish(ExitCode result) {
		Log.logger.info("published after " + result);
		if (exported != null) {
			return;
		}
		Peer peer = new Peer() {
			@Override
			public boolean isRunning() {
				File lock = Launcher.lockFile;
				return lock != null && lock.exists();
			}

			@Override
			public boolean process(Map<String, String> arguments) {
				MainWindow4 window = MainWindow4.getInstance();
				return window != null && window.getConfig().execute(arguments, new PropertyMap());
			}
		};
		try {
			try {
				registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
			} catch (RemoteException e) {
				registry = LocateRegistry.getRegistry(Registry.REGISTRY_PORT);
			}
			registry.rebind(NAME, UnicastRemoteObject.exportObject(peer, 0));
			exported = peer;
		} catch (RemoteException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Takes this instance out of the registry. */
	public void stop() {
		if (exported == null) {
			return;
		}
		try {
			registry.unbind(NAME);
			UnicastRemoteObject.unexportObject(exported, true);
		} catch (RemoteException | NotBoundException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		exported = null;
	}
}
