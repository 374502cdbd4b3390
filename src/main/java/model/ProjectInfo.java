package model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Stream;

import core.DemoType;
import unnamed.Log;

/**
 * The publication details of a project folder: its name, description, date, category, the demo display it is
 * published with, how far it is on its way (see {@link ProjectState}) and where it was published. They are kept in
 * the file {@value #FILE_NAME} of the folder; the other files of the folder are what the project publishes.
 */
public class ProjectInfo {

	/** The file of the folder that holds the details. */
	public static final String FILE_NAME = "project.properties";

	private final Path folder;
	private String name;
	private String description = "";
	private Date date;
	private Vector2 category = Vector2.NONE;
	private ProjectState state = ProjectState.DESIGN;
	private DemoType demoType = DemoType.DISABLED;
	private Path publishPath;
	private boolean dirty;

	/** The details of the project in {@code folder}, read from its file when it has one. */
	public ProjectInfo(Path folder) {
		this.folder = Objects.requireNonNull(folder);
		this.name = String.valueOf(folder.getFileName());
		Path file = folder.resolve(FILE_NAME);
		if (Files.isRegularFile(file)) {
			Properties p = new Properties();
			try (InputStream in = Files.newInputStream(file)) {
				p.load(in);
				this.name = p.getProperty("name", this.name);
				this.description = p.getProperty("description", "");
				this.date = p.containsKey("date") ? new Date(Long.parseLong(p.getProperty("date"))) : null;
				this.category = Vector2.valueOf(p.getProperty("category", Vector2.NONE.name()));
				this.state = ProjectState.valueOf(p.getProperty("state", ProjectState.DESIGN.name()));
				this.demoType = DemoType.valueOf(p.getProperty("demoType", DemoType.DISABLED.name()));
				this.publishPath = p.containsKey("publishPath") ? Path.of(p.getProperty("publishPath")) : null;
			} catch (IOException | IllegalArgumentException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
	}

	/** The project folder. */
	public Path getFolder() {
		return this.folder;
	}

	/** The files the project publishes: those of its folder, but for the file of its details. */
	public List<Path> getContents() {
		List<Path> contents = new ArrayList<>();
		try (Stream<Path> files = Files.list(this.folder)) {
			files.filter(f -> !f.getFileName().toString().equals(FILE_NAME)).forEach(contents::add);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return contents;
	}

	/** Writes the details into the file of the folder; they count as unchanged then. */
	public void save() {
		Properties p = new Properties();
		p.setProperty("name", this.name);
		p.setProperty("description", this.description);
		if (this.date != null) {
			p.setProperty("date", Long.toString(this.date.getTime()));
		}
		p.setProperty("category", this.category.name());
		p.setProperty("state", this.state.name());
		p.setProperty("demoType", this.demoType.name());
		if (this.publishPath != null) {
			p.setProperty("publishPath", this.publishPath.toString());
		}
		try (OutputStream out = Files.newOutputStream(this.folder.resolve(FILE_NAME))) {
			p.store(out, null);
			this.dirty = false;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Marks the details as changed since they were saved (the compiled output is out of date). */
	public void invalidate() {
		this.dirty = true;
	}

	/** Whether the details changed since they were saved. */
	public boolean isDirty() {
		return this.dirty;
	}

	/** Marks the project as compiled into the output folder. */
	public void markCompiled() {
		this.state = ProjectState.COMPILED;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.dirty |= !Objects.equals(this.name, name);
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.dirty |= !Objects.equals(this.description, description);
		this.description = description;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.dirty |= !Objects.equals(this.date, date);
		this.date = date;
	}

	public Vector2 getCategory() {
		return this.category;
	}

	public void setCategory(Vector2 category) {
		this.dirty |= this.category != category;
		this.category = category;
	}

	public ProjectState getState() {
		return this.state;
	}

	public void setState(ProjectState state) {
		this.state = state;
	}

	public DemoType getDemoType() {
		return this.demoType;
	}

	public void setDemoType(DemoType demoType) {
		this.dirty |= this.demoType != demoType;
		this.demoType = demoType;
	}

	/** Sets the folder the project was published into. */
	public void setPublishPath(Path publishPath) {
		this.publishPath = publishPath;
	}
}
