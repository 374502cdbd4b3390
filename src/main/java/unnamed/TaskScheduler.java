/*
 * Runs tasks in ordered, named groups, starting at most a per-group limit of tasks at once and
 * moving to the next group once a group is finished. executeFrom starts the first tasks of a
 * group. Each task then calls back through the EventHandler methods, and onSuccess, onError and
 * onFinish feed evaluate, which either starts more tasks of the current group or hands off to
 * executeFrom for the next one. These paths share currentIndex, the per-group store of tasks and
 * start markers, and the progress fraction, and each step reports to StatusListeners through a
 * property-map event. A static debug flag, shared by all instances, changes how the loops and
 * switches behave, so the notes below describe release mode unless stated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

import org.apache.logging.log4j.Logger;

/**
 * Registered as the handler of each task in initialize, so task lifecycle events arrive here; only
 * onSuccess, onError and onFinish act on them.
 */
public class TaskScheduler implements EventHandler
{
    /**
     * Result codes returned by executeFrom and evaluate, sent in listener events and turned into
     * text by describeEvent; they are compared as plain values with a switch and are never
     * combined.
     */
    public static final int RESULT_RUNNING = 1;// 0001

    public static final int RESULT_WAITING = 2;// 0010

    public static final int RESULT_BLOCKED = 3;// 0011

    public static final int RESULT_SKIPPED = 4;// 0100

    public static final int RESULT_FAILED = 5;// 0101

    public static final int RESULT_CANCELLED = 6;// 0110

    public static final int RESULT_TIMED_OUT = 7;// 0111

    public static final int RESULT_RETRY = 8;// 1000

    public static final int RESULT_ABORTED = 9;// 1001

    /**
     * Event kinds passed to notifyListeners; describeEvent builds text only for KIND_START and
     * KIND_PROGRESS and returns an empty string for any other kind.
     */
    public static final int KIND_START = 1;

    public static final int KIND_PROGRESS = 2;

    public static final int KIND_FINISH = 3;

    public static final int KIND_ERROR = 4;

    public static final int FLAG_ACTIVE = 1;// 0001

    public static final int FLAG_PAUSED = 2;// 0010

    /**
     * Set from the first entry of strings at the end of the static initializer.
     */
    private static final String label;
    
    /**
     * The Constant defaultLimit.
     */
    private static final int defaultLimit = 1;

    /**
     * The tasks to run.
     */
    private List<Task> tasks = new ArrayList<Task>();

    /**
     * The task names.
     */
    private List<String> names = new ArrayList<String>();

    /**
     * The limits and indexed against task names.
     */
    private List<Integer> limits = new ArrayList<Integer>();

    /**
     * The progress.
     */
    private double progress = 0.0;

    /**
     * Listener holder.
     */
    private final EventListenerList listeners = new EventListenerList();

    /**
     * The current index.
     */
    private int currentIndex = 0;

    /**
     * The internal store for tasks. The store
     * is separated into name and value key-value pairs.
     * The values are maps holding the tasks of the
     * group and their markers.
     */
    private PropertyMap store = new PropertyMap();
    
    /**
     * Static, so one setting covers every scheduler. The static initializer sets it false, and the
     * list-based constructor flips it when Logger3.getInstance() is non-null. When false, each
     * loop in this class is a plain iteration and each switch case returns or breaks on its own.
     */
    private static boolean debugMode;
    
    /**
     * Table of 38 strings, filled once by the static initializer and read by index, both as keys
     * into the PropertyMaps and as message fragments for logging and describeEvent.
     */
    private static final String[] strings;

    /**
     * Fills strings by walking a character segment in slices. Each slice is XOR-ed in place,
     * interned and appended to decoded, and the character right after a slice gives the length of
     * the next one. When a segment runs out, the loop switches once to a second segment with its
     * own key and first slice length, and stops after that segment.
     */
    static
    {
        String[] decoded = new String[38];
        int decodedCount = 0;

        String scrambledSegment = "";
        int position = scrambledSegment.length();
        // Length of the first slice only; later lengths are read from the segment itself.
        int blockLength = 5;

        setDebug(false);

        // Starts at -1 because the loop increments before slicing, so the first slice begins at 0.
        int offset = -1;
        int key = 92;
        boolean lastSegment = false;

        while (true)
        {
            // Steps past the length character that the previous pass left offset on. For example,
            // after a 5-character slice at 0..5, offset is 5, that position holds the next length,
            // and this step makes the next slice start at 6.
            offset++;
            int sliceEnd = offset + blockLength;
            String encryptedSlice = scrambledSegment.substring(offset, sliceEnd);

            char[] chars = encryptedSlice.toCharArray();
            int charIndex = 0;

            // Each character is XOR-ed with the segment key and a seven-entry mask
            do
            {
                int mask;

                // The mask cycles with the character position, so positions 0 and 7 use the same
                // mask.
                switch (charIndex % 7)
                {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 69;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 78;
                    break;
                default:
                    mask = 121;
                    break;
                }

                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            }
            while (charIndex < chars.length);

            // intern() makes equal entries share one String instance.
            decoded[decodedCount++] = new String(chars).intern();
            offset += blockLength;

            // While the segment has characters left, the character at offset is the next slice
            // length, read as its char code.
            if (offset < position)
            {
                blockLength = scrambledSegment.charAt(offset);
                continue;
            }

            // Only two segments are processed; the second pass sets lastSegment, so the loop ends
            // after it.
            if (lastSegment)
                break;

            // Switches to the second segment, with a first slice length of 3 and a different key.
            scrambledSegment = "";
            position = scrambledSegment.length();
            blockLength = 3;
            offset = -1;
            key = 108;
            lastSegment = true;
        }

        strings = decoded;
        label = strings[0];
    }

    /**
     * Adds the listener.
     *
     * @param listener the listener
     */
    public void addListener(StatusListener listener)
    {
        boolean release = isRelease();
        StatusListener[] listeners = this.listeners.getListeners(StatusListener.class);

        boolean loop = !release;

        // Rejects a listener that is already registered by reference identity. Adding the same
        // object twice keeps one registration, while two distinct but equal listeners are both
        // kept.
        for (int i = 0; loop || i < listeners.length; loop = false, i++)
        {
            if (listeners[i] == listener)
                return;
        }

        // EventListenerList stores entries by class, so the listener is found again through
        // StatusListener.class in getListeners.
        this.listeners.add(StatusListener.class, listener);
    }

    /**
     * Removes the listener.
     *
     * @param listener the listener
     */
    public void removeListener(StatusListener listener)
    {
        // Removes the listener if it is registered under StatusListener.class; otherwise
        // EventListenerList leaves the list unchanged.
        listeners.remove(StatusListener.class, listener);
    }

    /**
     * Clear listeners.
     */
    public void clearListeners()
    {
        boolean release = isRelease();
        if (listeners == null) return;

        // Works on a snapshot array, so removing entries inside the loop does not disturb the
        // iteration.
        StatusListener[] listeners = this.listeners.getListeners(StatusListener.class);

        boolean loop = !release;

        for (int i = 0; loop || i < listeners.length; loop = false, i++)
            this.listeners.remove(StatusListener.class, listeners[i]);
    }

    /**
     * Gets the listeners.
     *
     * @return the listeners
     */
    public StatusListener[] getListeners()
    {
        // Returns a fresh array from EventListenerList on each call, so a listener added or
        // removed during delivery does not change the array notifyListeners is walking.
        return listeners.getListeners(StatusListener.class);
    }

    /**
     * Gets the tasks.
     *
     * @return the tasks
     */
    public List<Task> getTasks()
    {
        // Returns the scheduler's own list, not a copy; changes made through it change what
        // onSuccess checks against and divides progress by.
        return tasks;
    }

    /**
     * Gets the tasks by name.
     *
     * @param name the name
     * @return the tasks by name
     */
    public List<Task> getTasksByName(String name)
    {
        // Returns null for an unknown group name. It also returns null for a known group that
        // received no tasks, since initialize creates the list only when it adds the first task.
        PropertyMap map = (PropertyMap) store.get(name);
        if (map == null) return null;

        return (ArrayList<Task>) map.get(strings[34]);
    }

    /**
     * Instantiates a new task scheduler using the same
     * limit for every task group.
     *
     * @param tasks the tasks
     * @param names the names
     * @param limit the limit
     */
    public TaskScheduler(List<Task> tasks, List<String> names, int limit)
    {
        boolean debug = isDebug();

        List<Integer> limits = new ArrayList<Integer>();

        // With no names, initialize creates one default group, so a single limit is enough for it.
        if (names == null || names.size() == 0)
        {
            limits.add(limit);

            if (!debug)
            {
                // Release mode returns here; the loop below is for a non-empty names list.
                initialize(tasks, names, limits);
                return;
            }

            Logger3.log("");
        }

        boolean loop = debug;

        // Adds one copy of limit per name, keeping limits index-aligned with names; for names [a,
        // b] and limit 2 this gives [2, 2].
        for (int i = 0; loop || i < names.size(); loop = false, i++)
            limits.add(limit);

        initialize(tasks, names, limits);
    }

    /**
     * Instantiates a new task scheduler with one limit
     * for each task group.
     *
     * @param tasks the tasks
     * @param names the names
     * @param limits the limits
     */
    public TaskScheduler(List<Task> tasks, List<String> names, List<Integer> limits)
    {
        boolean debug = isDebug();

        // limits must hold an entry for each name at the same index, because executeFrom and
        // evaluate read limits.get(currentIndex) for the group at currentIndex.
        initialize(tasks, names, limits);

        // Changes the static flag for every instance: when Logger3 has an instance, debug is set
        // to the opposite of its value before construction.
        if (Logger3.getInstance() != null)
            TaskScheduler.setDebug(!debug);
    }

    /**
     * Initialize.
     *
     * @param tasks the tasks
     * @param names the names
     * @param limits the limits
     */
    private void initialize(List<Task> tasks, List<String> names, List<Integer> limits)
    {
        // Copies the inputs into new lists, so later changes to the caller's lists do not reach
        // the scheduler; tasks must be non-null for addAll.
        this.tasks = new ArrayList<Task>();
        boolean release = isRelease();

        this.tasks.addAll(tasks);
        this.names = new ArrayList<String>();
        this.limits = new ArrayList<Integer>();

        // limits is copied only together with names, so a null names list leaves limits to the
        // default-group branch below.
        if (names != null)
        {
            this.names.addAll(names);
            this.limits.addAll(limits);
        }

        // With no group names, a single default group named by strings[31] is created. Its limit
        // is 1 when none is given, otherwise the first given limit; for names [] and limits [3]
        // the list becomes [3, 3], so index 0 still reads 3.
        if (this.names.size() == 0)
        {
            this.names.add(strings[31]);

            if (limits == null || limits.size() == 0)
            {
                this.limits.add(1);

                if (!release)
                    this.limits.add(limits.get(0));
            }
            else
                this.limits.add(limits.get(0));
        }

        // A fresh store replaces any earlier one, with one empty group map per name.
        store = new PropertyMap();

        boolean loop = !release;

        for (Iterator<String> it = this.names.iterator(); loop || it.hasNext(); loop = false)
        {
            String name = it.next();

            PropertyMap map = new PropertyMap();
            store.put(name, map);
        }

        // Update the internal store
        loop = !release;

        for (Iterator<Task> it = this.tasks.iterator(); loop || it.hasNext(); loop = false)
        {
            Task task = it.next();

            String name = task.getGroupName();

            // A task without a group name goes to the first group.
            if (task.getGroupName() == null)
                name = this.names.get(0);

            // Each task's group name has to be one of names, because the map found here is used
            // without a null check.
            PropertyMap map = (PropertyMap) store.get(name);
            List<Task> list = (ArrayList<Task>) map.get(strings[34]);

            if (list == null)
            {
                list = new ArrayList<Task>();
                map.put(strings[34], list);
            }

            // Tasks keep their list order within the group, and executeFrom and evaluate start
            // them in that order.
            list.add(task);

            // Registers this scheduler for the task's callbacks; onSuccess and onError remove it
            // again.
            task.addHandler(this);
        }

        loop = !release;

        // Builds one start marker per task, all false and index-aligned with the group's task
        // list, so marker i tracks task i; groups without tasks get no markers.
        for (Iterator<String> it = this.names.iterator(); loop || it.hasNext(); loop = false)
        {
            String name = it.next();

            PropertyMap map = (PropertyMap) store.get(name);
            List<Task> list = (ArrayList<Task>) map.get(strings[34]);
            if (list == null)
                continue;

            List<Boolean> markers = new ArrayList<Boolean>();

            boolean loop2 = !release;

            for (Iterator<Task> it2 = list.iterator(); loop2 || it2.hasNext(); loop2 = false)
            {
                Task task = it2.next();

                markers.add(false);
            }

            map.put(strings[19], markers);
        }
    }

    /**
     * Dispose.
     */
    public void dispose()
    {
        // Clears and nulls every collection, then drops all listeners; every other method reads
        // these fields, so dispose has to be the last call on the instance.
        if (tasks != null)
        {
            tasks.clear();
            tasks = null;
        }

        if (names != null)
        {
            names.clear();
            names = null;
        }

        if (limits != null)
        {
            limits.clear();
            limits = null;
        }

        if (store != null)
        {
            store.clear();
            store = null;
        }

        clearListeners();
    }

    /**
     * Gets the name.
     *
     * @param index the index
     * @return the name
     */
    public String getName(int index)
    {
        // Returns null when names is empty; an index outside the list throws
        // IndexOutOfBoundsException from List.get, which describeEvent catches.
        String name = null;

        if (!CollectionUtils.isEmpty(names))
            name = names.get(index);

        return name;
    }

    /**
     * Gets the names.
     *
     * @return the names
     */
    public List<String> getNames()
    {
        return names;
    }

    /**
     * Executes starting with the first task group.
     *
     * @return the result of the execution.
     */
    public int executeFirst()
    {
        // Index 0 is the first group, which is the default group when no names were given.
        return executeFrom(0);
    }

    /**
     * Executes the next available task group. On return
     * this method will have executed all tasks defined by
     * the given pause limit.
     *
     * @param index the index of the group to start with
     * @return the result of the execution.
     */
    public int executeFrom(int index)
    {
        boolean debug = isDebug();

        // An index past the last group means there is nothing left to start, and RESULT_WAITING
        // tells evaluate that the last group has been passed.
        if (CollectionUtils.isEmpty(names) && index > 0 || index >= names.size())
            return RESULT_WAITING;

        // currentIndex is shared with evaluate and notifyListeners, so later task callbacks are
        // judged against this group.
        currentIndex = index;

        String name = getName(currentIndex);
        PropertyMap tasks_map = (PropertyMap) store.get(name);

        // A group with no map or no tasks is reported as started and then skipped by recursing to
        // the next index, so a run of empty groups is passed over in one call.
        if (tasks_map == null)
        {
            notifyListeners(KIND_START, RESULT_RUNNING);
            return executeFrom(index + 1);
        }

        List<Task> tasks = (ArrayList<Task>) tasks_map.get(strings[34]);

        int size = 0;

        if (tasks != null)
            size = tasks.size();

        if (size == 0)
        {
            notifyListeners(KIND_START, RESULT_RUNNING);
            return executeFrom(index + 1);
        }

        // count is the number of running tasks across all groups, not just this one.
        int count = countPending();

        // Starts pauseLimit minus the running tasks, but at least one. With pauseLimit 3 and 1
        // running, up to 2 start; with 4 running, 1 still starts.
        int limit = 1;
        int pauseLimit = limits.get(currentIndex);

        if (count < pauseLimit)
            limit = pauseLimit - count;

        List<Boolean> markers = (ArrayList<Boolean>) tasks_map.get(strings[3]);

        int fast = 0;

        boolean loop = debug;

        // Walks from the front and stops at the first finished task or at the limit, so fast
        // equals the list index of the current task and indexes the matching marker.
        for (Iterator<Task> it = tasks.iterator(); loop || it.hasNext(); loop = false)
        {
            Task task = it.next();

            if (fast >= limit || task.isDone())
                break;

            // The marker is set before execute, so if a task reports back from within execute, its
            // marker is already set when evaluate reads it.
            markers.set(fast, true);

            task.execute();

            fast++;
        }

        // Reports the group as started once, after all its starts, and returns RESULT_RUNNING
        // whatever the number started.
        notifyListeners(KIND_START, RESULT_RUNNING);

        return RESULT_RUNNING;
    }

    /**
     * Evaluates the group execution state. On return
     * the updated scheduler states are adjusted and
     * listeners notified.
     *
     * @param task the task completing with.
     * @return the result of the execution.
     */
    private int evaluate(Task task)
    {
        boolean debug = isDebug();

        String name = getName(currentIndex);

        // With no groups, the result is reported and returned as RESULT_FAILED.
        if (name == null)
        {
            notifyListeners(KIND_PROGRESS, RESULT_FAILED);
            return RESULT_FAILED;
        }

        PropertyMap tasks_map = (PropertyMap) store.get(name);

        // A name with no group map gives RESULT_CANCELLED.
        if (tasks_map == null)
        {
            notifyListeners(KIND_PROGRESS, RESULT_CANCELLED);
            return RESULT_CANCELLED;
        }

        List<Task> tasks = (ArrayList<Task>) tasks_map.get(strings[34]);

        // A finished task is passed to listeners as a RESULT_SKIPPED progress event that carries
        // the task; onError and onFinish pass null and skip this.
        if (task != null)
        {
            int finished = 0;

            boolean loop = debug;

            for (Iterator<Task> it = tasks.iterator(); loop || it.hasNext(); loop = false)
            {
                Task task_0 = it.next();

                if (task_0.isDone()
                    || task_0.isCancelled())
                    finished++;
            }

            notifyListeners(KIND_PROGRESS, RESULT_SKIPPED, task);
        }

        boolean done = false;

        // Labelled block: break pending jumps straight to the done handling below, skipping the
        // limit logic.
        pending:
        {
            // A group with no tasks is logged and reported as RESULT_BLOCKED when it is the last
            // group; any other such group counts as done, so the next group starts.
            if (tasks == null || tasks.size() == 0)
            {
                if (currentIndex == names.size() - 1)
                {
                    Log.logger.error(strings[7]);

                    notifyListeners(KIND_PROGRESS, RESULT_BLOCKED);
                    return RESULT_BLOCKED;
                }

                done = true;

                if (!debug)
                    break pending;
            }

            int count = countPending();

            int pauseLimit = limits.get(currentIndex);

            // New tasks start only while fewer than pauseLimit tasks run across all groups. At or
            // above the limit nothing starts, and RESULT_RUNNING is returned until a later
            // callback.
            if (count < pauseLimit)
            {
                List<Boolean> markers = (ArrayList<Boolean>) tasks_map.get(strings[3]);

                int unmarked = 0;

                boolean loop = debug;

                for (Iterator<Boolean> it = markers.iterator(); loop || it.hasNext(); loop = false)
                {
                    Boolean marked = it.next();

                    if (!marked)
                        unmarked++;
                }

                // All markers set means every task of the group has been started, so nothing is
                // left to start here.
                if (unmarked == 0)
                {
                    // The group is done once no task is still running
                    done = true;

                    loop = debug;

                    for (Iterator<Task> it = tasks.iterator(); loop || it.hasNext(); loop = false)
                    {
                        Task task_0 = it.next();

                        if (!task_0.isDone() && !task_0.isCancelled())
                            done = false;
                    }

                    if (!debug)
                        break pending;
                }

                // Update the pause holds
                int diff = pauseLimit - count;

                int counter = 0;
                int query_count = 0;

                loop = debug;

                // counter tracks the list index so that markers.set matches the started task; the
                // loop breaks before counter++ once diff tasks have been started.
                for (Iterator<Task> it = tasks.iterator(); loop || it.hasNext(); loop = false)
                {
                    Task task_0 = it.next();

                    // Tasks already started, including those started by executeFrom, are passed
                    // over; only isStarted decides this, not the marker.
                    if (!task_0.isStarted())
                    {
                        task_0.execute();
                        markers.set(counter, true);

                        query_count++;

                        if (query_count == diff)
                            break;
                    }

                    counter++;
                }
            }
        }

        // A finished group starts the next one through executeFrom, which also moves currentIndex,
        // and the returned code is mapped for listeners.
        if (done)
        {
            names.size();

            int result = RESULT_WAITING;

            // In release mode, RESULT_WAITING (no group left) becomes RESULT_BLOCKED,
            // RESULT_RUNNING leaves the default RESULT_WAITING, BLOCKED becomes RESULT_RETRY and
            // SKIPPED becomes RESULT_ABORTED. In debug mode the cases fall through, so WAITING and
            // BLOCKED both end as RESULT_ABORTED.
            switch (executeFrom(currentIndex + 1))
            {
            case RESULT_WAITING:
                result = RESULT_BLOCKED;
                if (!debug)
                    break;

            case RESULT_BLOCKED:
                result = RESULT_RETRY;
                if (!debug)
                    break;

            case RESULT_SKIPPED:
                result = RESULT_ABORTED;
                break;

            default:
                break;
            }

            notifyListeners(KIND_PROGRESS, result);
            return result;
        }

        // The group is still in progress.
        notifyListeners(KIND_PROGRESS, RESULT_RUNNING);
        return RESULT_RUNNING;
    }

    /**
     * Returns the number of started tasks that are neither done nor cancelled, over every group;
     * for 5 started with 2 done and 1 cancelled it gives 2.
     */
    public int countPending()
    {
        boolean release = isRelease();

        int active = 0;
        int done = 0;
        int cancelled = 0;

        boolean loop = !release;

        for (Iterator<String> it1 = names.iterator(); loop || it1.hasNext(); loop = false)
        {
            String name = it1.next();

            PropertyMap map = (PropertyMap) store.get(name);
            // Reads each group's task list under strings[26]; every name must have a group map,
            // which initialize creates.
            List<Task> tasks = (ArrayList<Task>) map.get(strings[26]);

            if (tasks == null)
                continue;

            boolean loop2 = !release;

            for (Iterator<Task> it2 = tasks.iterator(); loop2 || it2.hasNext(); loop2 = false)
            {
                Task task = it2.next();

                if (!task.isStarted())
                    continue;

                active += 1;

                // In release mode a done task skips the cancel check, so a task that is both done
                // and cancelled is subtracted only once.
                if (task.isDone())
                {
                    done += 1;
                    if (release)
                        continue;
                }

                if (task.isCancelled())
                    cancelled += 1;
            }
        }

        active = active - done - cancelled;

        return active;
    }

    /**
     * Notify listeners.
     */
    public void notifyListeners(int kind, int result, Task task, int index, double progress)
    {
        // The event is built lazily on the first listener, and the same instance goes to each
        // listener, so with no listeners none is built. It records this scheduler, kind, result,
        // the currentIndex and progress fields, and the task when one is given.
        ErrorEvent event = null;

        for (StatusListener listener : getListeners())
        {
            if (event == null)
            {
                PropertyMap eventMap = new PropertyMap();

                eventMap.put(strings[24], this);
                eventMap.put(strings[29], Integer.valueOf(kind));
                eventMap.put(strings[12], Integer.valueOf(result));
                eventMap.put(strings[22], Integer.valueOf(currentIndex));
                eventMap.put(strings[25], Double.valueOf(this.progress));

                if (task != null)
                    eventMap.put(strings[1], task);

                event = new ErrorEvent(eventMap);
            }

            listener.onProgress(event);
        }
    }

    public void notifyListeners(int kind, int result)
    {
        // The short forms fill in the current group index and progress.
        notifyListeners(kind, result, null, currentIndex, progress);
    }

    public void notifyListeners(int kind, int result, Task task)
    {
        notifyListeners(kind, result, task, currentIndex, progress);
    }

    /**
     * Start, pause, resume and cancel events change nothing here; only success, error and finish
     * drive evaluate.
     */
    @Override
    public void onStart(TaskEvent event) {}

    @Override
    public void onPause(TaskEvent event) {}

    @Override
    public void onResume(TaskEvent event) {}

    @Override
    public void onSuccess(TaskEvent event)
    {
        Task task = null;

        if (!CollectionUtils.isEmpty(tasks))
        {
            PropertyMap eventMap = event.getProperties();

            task = (Task) eventMap.get(strings[14]);
            // Each success adds an equal share of the task count; with 4 tasks each adds 0.25,
            // reaching 1.0 after all four. The share is added before the task is checked against
            // the list.
            progress += 1.0 / tasks.size();

            if (task != null)
            {
                // Removing the handler stops further callbacks from this task to the scheduler.
                task.removeHandler(this);

                // A task not in this scheduler's list is logged and ends the callback without
                // evaluate.
                if (tasks.indexOf(task) == -1)
                {
                    Logger log = Log.logger;
                    String tName = task.getName();

                    String error = strings[30] + tName
                        + strings[6];

                    log.error(error);
                    return;
                }
            }
        }

        // Passing the task makes evaluate announce it to listeners before checking the group.
        evaluate(task);
    }

    @Override
    public void onError(TaskEvent event)
    {
        Task task = null;

        if (!CollectionUtils.isEmpty(tasks))
        {
            PropertyMap eventMap = event.getProperties();

            task = (Task) eventMap.get(strings[1]);

            if (task != null)
                task.removeHandler(this);
        }

        // The failed task is not announced and does not advance progress; evaluate still runs so
        // the group can start more tasks or finish.
        evaluate(null);
    }

    @Override
    public void onCancel(TaskEvent event) {}

    @Override
    public void onFinish(TaskEvent event)
    {
        // Drives evaluate without a task, so it runs the limit check and group hand-off but sends
        // no per-task event.
        evaluate(null);
    }

    /**
     * Describe event.
     *
     * @param event the event
     * @return the string
     */
    public static String describeEvent(ErrorEvent event)
    {
        boolean debug = isDebug();

        // Returns an empty string when there is no event or no property map.
        if (event == null)
            return "";

        PropertyMap map = event.getProperties();
        if (map == null)
            return "";

        TaskScheduler scheduler =
                (TaskScheduler) map.get(strings[10]);

        // kind, result and index are unboxed, so the map must hold Integer values for these keys
        // or a NullPointerException is thrown.
        int kind = (Integer) map.get(strings[20]);
        int result = (Integer) map.get(strings[13]);
        int index = (Integer) map.get(strings[28]);

        String description = "";

        // In release mode each branch returns its own text. START prefixes the group name, or a
        // fallback text if the lookup throws, then appends the result text; PROGRESS starts from
        // its own prefix. In debug mode the cases fall through, appending the texts of the
        // following results, and START falls into PROGRESS.
        switch (kind)
        {
        case KIND_START:
            try
            {
                String name = scheduler.getName(index);
                description = strings[11] + name + strings[36];
            }
            catch (Exception e)
            {
                description = strings[21];
            }

            switch (result)
            {
            case RESULT_RUNNING:
                description += strings[16];
                if (!debug)
                    return description;

            case RESULT_WAITING:
                description += strings[35];
                if (!debug)
                    return description;

            case RESULT_BLOCKED:
                description += strings[5];
                if (!debug)
                    return description;

            case RESULT_SKIPPED:
                description += strings[37];
                break;

            default:
                break;
            }

            if (!debug)
                return description;

        case KIND_PROGRESS:
            description = strings[4];

            switch (result)
            {
            case RESULT_RUNNING:
                description += strings[18];
                if (!debug)
                    return description;

            // For RESULT_WAITING the group name at index is appended; if the lookup throws, a
            // fallback fragment is used instead.
            case RESULT_WAITING:
                try
                {
                    String name = scheduler.getName(index);
                    return description + strings[15] + name;
                }
                catch (Exception e)
                {
                    description += strings[27];
                    if (!debug)
                        return description;
                }

            case RESULT_BLOCKED:
                description += strings[8];
                if (!debug)
                    return description;

            case RESULT_SKIPPED:
                description += strings[23];
                if (!debug)
                    return description;

            case RESULT_FAILED:
                description += strings[17];
                if (!debug)
                    return description;

            case RESULT_CANCELLED:
                description += strings[32];
                if (!debug)
                    return description;

            case RESULT_TIMED_OUT:
                description += strings[2];
                if (!debug)
                    return description;

            case RESULT_RETRY:
                description += strings[33];
                if (!debug)
                    return description;

            case RESULT_ABORTED:
                description += strings[9];
                return description;

            default:
                return description;
            }

        // Any other kind returns an empty string.
        default:
            return description;
        }
    }

    /**
     * Sets the debug.
     *
     * @param debug the new debug
     */
    public static void setDebug(boolean debug)
    {
        // Changes the mode for every scheduler at once, including ones already running.
        TaskScheduler.debugMode =
            debug;
    }

    /**
     * Checks if is debug.
     *
     * @return true, if is debug
     */
    public static boolean isDebug()
    {
        return debugMode;
    }

    /**
     * Checks if is release.
     *
     * @return true, if is release
     */
    public static boolean isRelease()
    {
        // Always the negation of isDebug, read by the methods that phrase their checks in release
        // terms.
        return !isDebug();
    }
}
