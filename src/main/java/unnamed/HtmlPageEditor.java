/*
 * Shows a project node either in a SiteView or, when the node is not viewable, as an HTML file
 * read into a LinkPane, and keeps activeView on whichever was shown last. showNode validates the
 * node, falls back to the project root, then calls viewer.display or goes through loadCurrentPage
 * to loadFile. An observer on the node's IMAGE_PATH property redisplays the node in the viewer,
 * and some model events clear the viewer when it holds the event's item. loadFromXml and saveToXml
 * persist the node, enabled flag, view mode, zoom, camera position and model name. Messages and
 * XML names come from a string table filled by the static block.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.text.html.HTMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HtmlPageEditor implements ModelListener
{
    /**
     * Changed only through setEnabled; saveToXml writes it as a status element and loadFromXml
     * restores it.
     */
    private boolean enabled = false;

    @NonNull
    private AppContext2 model;

    /**
     * The node currently shown; it becomes null after a failed page load or a call to loadPath.
     */
    @Nullable
    private Image2 node;

    /**
     * Assigned in the constructor, so it is non-null on every instance even though the initializer
     * is null.
     */
    @NonNull
    private LinkPane editorPane = null;

    @NonNull
    private SiteView viewer = null;

    /**
     * Points at the viewer after a viewable node is shown, and at the editor pane as soon as
     * loadFile starts, even if that load then fails.
     */
    @Nullable
    private JComponent activeView = null;

    /**
     * Only stored and reported as text here; nothing in this class loads from it.
     */
    @Nullable
    private URL pageUrl = null;

    /**
     * Created once so that the same reference is added and later removed as a property observer
     * when showNode switches nodes.
     */
    private Observer observer = this::refreshView;

    public void setEnabled(boolean state)
    {
        enabled = state;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    @NonNull
    public AppContext2 getModel()
    {
        return model;
    }

    @Nullable
    public Image2 getNode()
    {
        return node;
    }

    /**
     * Redisplays the current node in the viewer without a location, whichever view is active.
     */
    private void refreshView(Observable o, Object arg)
    {
        viewer.display(node, null, null);
    }

    @Nullable
    public JComponent getActiveView()
    {
        return activeView;
    }

    @NonNull
    public String getPageUrlText()
    {
        return pageUrl == null ? "" : pageUrl.toString();
    }

    protected void setPageUrl(@Nullable URL url)
    {
        pageUrl = url;
    }

    public boolean isViewerActive()
    {
        return activeView instanceof SiteView;
    }

    public boolean isEditorActive()
    {
        return activeView instanceof LinkPane;
    }

    @NonNull
    public SiteView getViewer()
    {
        return viewer;
    }

    @NonNull
    public LinkPane getEditorPane()
    {
        return editorPane;
    }

    /**
     * forceReload is true, so loadFile clears the document property first when the same file is
     * already shown; does nothing if there is no node or page path.
     */
    public void reloadPage()
    {
        loadCurrentPage(true);
    }

    /**
     * Registers the viewer with the model for both item events and model events, then resets its
     * camera.
     */
    public HtmlPageEditor(@Nullable URL pageUrl, @NonNull AppContext2 model)
    {
        this.model = Objects.requireNonNull(model, strings[27]);
        this.pageUrl = pageUrl;
        this.editorPane = new LinkPane(this);
        this.editorPane.setDoubleBuffered(true);
        this.viewer = new SiteView(model, LayoutMode.AUTOMATIC, "");
        this.viewer.setLabel(strings[16]);
        this.viewer.setCategory(strings[21]);
        model.addItemEventListener((ItemEventListener)viewer);
        model.addModelListener(viewer);
        this.viewer.getCamera().reset();
        this.viewer.setInteractive(true);
        this.viewer.setMinimumSize(new Dimension(20, 20));
    }

    /**
     * Order matters: the observer is removed from the old node before the field changes and added
     * to the new one at the end. When the same node is passed again, only the camera moves to the
     * location, and the observer is not registered twice.
     */
    public void showNode(@Nullable CoordinateConverter converter, @Nullable Image2 node, @Nullable Services.Point32 location)
    {
        if(converter == null)
        {
            Log.logger.warn(strings[7]);
            return;
        }
        if(this.node == node)
        {
            if(location != null)
                getViewer().lookAt(location, (CoordinateConverter)null, -1.0);
            return;
        }
        if(this.node != null)
            this.node.removePropertyObserver(NodeEvent.IMAGE_PATH, observer);

        // A node that the converter does not contain is dropped, which leads to the root fallback
        // below.
        if(App2.containsNode(converter, node))
        {
            this.node = node;
        }
        else
        {
            this.node = null;
        }
        if(this.node == null)
        {
            // A root with exactly one child is replaced by that child: a root with one child shows
            // the child, while a root with two children shows the root itself.
            this.node = converter.getProject().getRootNode();
            if(this.node.getChildren().size() == 1)
                this.node = this.node.getChildren().get(0);
        }
        if(this.node == null)
        {
            Log.logger.error(strings[23]);
            return;
        }
        // Non-viewable nodes go to the page load, which may reset node to null on failure; that is
        // why the null check follows.
        if(this.node.isViewable())
        {
            viewer.display(this.node, location, null);
            activeView = viewer;
            getViewer().select(-1);
        }
        else
            loadCurrentPage(false);
        if(this.node != null)
            this.node.addPropertyObserver(NodeEvent.IMAGE_PATH, observer);
    }

    /**
     * Loads the page of the current node.
     */
    private boolean loadCurrentPage(boolean forceReload)
    {
        // Returns false without touching activeView when there is no node or no page path.
        if(node == null || Util.isEmpty(node.getPagePath()))
        {
            return false;
        }
        else
        {
            // The page path is resolved against the node's base directory; per Path.resolve, an
            // absolute page path replaces the directory.
            Path filePath = node.getBaseDirectory().resolve(node.getPagePath());
            boolean loaded = loadFile(filePath, forceReload);
            // Clearing the node keeps getNode and getDisplayName from naming a node whose page
            // could not be shown.
            if(!loaded)
                node = null;
            return loaded;
        }
    }

    /**
     * Loads an HTML file into the editor pane.
     */
    private boolean loadFile(final Path targetFile, boolean forceReload)
    {
        // Switched before the existence check, so a missing file still leaves the editor pane
        // active with its previous contents.
        activeView = getEditorPane();
        File inputFile = targetFile.toFile();
        if(!inputFile.exists() || inputFile.isDirectory())
            return false;
        try
        {
            URI newURI = inputFile.toURI();
            /*
             * When the page already shown is reloaded, clear the document property first
             */
            if(forceReload && this.getEditorPane().getPage() != null && newURI.equals(this.getEditorPane().getPage().toURI()))
            {
                ((HTMLDocument)this.getEditorPane().getDocument()).putProperty(strings[14], null);
            }
            /*
            * Attempt to show the page
            */
            try (BufferedReader fileInPut = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), strings[1])))
            {
                // The file's URL is passed along with the reader as its source.
                getEditorPane().read(fileInPut, newURI.toURL());
                getEditorPane().scrollTo(-1);
                getEditorPane().revalidate();
                return true;
            }
            catch (IOException e)
            {
                Log.logger.error(Log.describe(e));
                return false;
            }
        }
        catch(Exception excp)
        {
            Log.logger.error(Log.describe(excp));
            return false;
        }
    }

    /**
     * Clears the node first so the loaded file is not tied to any node; always forces a reload.
     */
    public boolean loadPath(Path path)
    {
        node = null;
        return loadFile(path, true);
    }

    /**
     * Resolves a null node to the project root, then hands the work to ApplyNodeTask via the
     * model. The result is true once the task has been passed on, whatever the task later does.
     */
    public boolean applyNode(final @Nullable Image2 node, final Services.Point32 position, final CoordinateConverter converter, final boolean isRootNodeMask)
    {
        final Image2 n = resolveNode(node);
        if(n == null)
        {
            Log.logger.error(strings[9]);
            return false;
        }
        ApplyNodeTask applyNodeTask = new ApplyNodeTask(this, n, n.getViewState(), isRootNodeMask, position, converter);
        getModel().execute(ItemCreateMode.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, applyNodeTask);

        return true;
    }

    /**
     * Returns the given node, otherwise the current project's root node, or its touch-screen node
     * when that feature is active. Returns null, after logging, when there is no current converter
     * or no root.
     */
    public static Image2 resolveNode(@Nullable Image2 node)
    {
        if(node != null)
            return node;
        /*
         * Fall back to the root node of the current project if no node is passed in
         */
        final CoordinateConverter currentConverter = App2.getInstance().getCurrentConverter();
        if (currentConverter == null)
        {
            Log.logger.info(strings[17]);
            return null;
        }
        Project3 project = currentConverter.getProject();
        if (project == null || project.getRootNode() == null)
        {
            Log.logger.error(strings[10]);
            return null;
        }
        node = project.getRootNode();
        if(Feature.TOUCH_SCREEN.isActive())
            return node.getTouchScreenNode();
        return node;
    }

    /**
     * Revalidates and repaints the active view, if any.
     */
    public void refreshLayout()
    {
        if(getActiveView() == null)
            return;
        getActiveView().revalidate();
        getActiveView().repaint();
    }

    /**
     * Clears only when the viewer holds this exact node object, compared by identity.
     */
    private void clearViewerFor(Image2 node)
    {
        if(viewer == null)
            return;
        if(viewer.getNode() == node)
            viewer.clear();
    }

    /**
     * This event kind needs no action here.
     */
    @Override
    public void s(ModelEvent event)
    {

    }

    /**
     * Casts the event's item to Image2, so an item of another type throws ClassCastException.
     */
    @Override
    public void l(ModelEvent event)
    {
        clearViewerFor((Image2)event.getItem());
    }

    @Override
    public void j(ModelEvent event)
    {
        clearViewerFor((Image2)event.getItem());
    }

    @Override
    public void i(ModelEvent event)
    {

    }

    @Override
    public void a(ModelEvent event)
    {

    }

    @Override
    public void b(ModelEvent event)
    {

    }

    @Override
    public void c(ModelEvent event)
    {

    }

    @Override
    public void d(ModelEvent event)
    {

    }

    @Override
    public void e(ModelEvent event)
    {

    }

    @Override
    public void f(ModelEvent event)
    {

    }

    @Override
    public void g(ModelEvent event)
    {
        clearViewerFor((Image2)event.getItem());
    }

    @Override
    public void h(ModelEvent event)
    {
        clearViewerFor((Image2)event.getItem());
    }

    @Override
    public void k(ModelEvent event)
    {
        clearViewerFor((Image2)event.getItem());
    }

    @Override
    public void m(ModelEvent event)
    {

    }

    @Override
    public void n(ModelEvent event)
    {

    }

    @Override
    public void t(ModelEvent event)
    {

    }

    @Override
    public void o(ModelEvent event)
    {

    }

    @Override
    public void p(ModelEvent event)
    {

    }

    @Override
    public void q(ModelEvent event)
    {

    }

    @Override
    public void r(ModelEvent event)
    {

    }

    /**
     * Applies the stored node as the root mask, then restores the viewpoint in site-view mode,
     * then loads the model text and sets the enabled flag.
     */
    public void loadFromXml(Element xmlE)
    {
        if(xmlE == null)
            return;
        String viewMode = XmlUtil.getChildText(xmlE, strings[19]);
        String status = XmlUtil.getChildText(xmlE, strings[24]);
        PropertyMap props = new PropertyMap();
        props.put(strings[4], this);
        Image2 currentNode = App2.getInstance().readNode(xmlE);
        if (currentNode != null)
        {
            applyNode(currentNode, null, null, true);
            if(strings[20].equals(viewMode))
            {
                if(getViewer() instanceof SiteView)
                {
                    // The coordinate text holds three numbers separated by spaces, e.g. "1.5 -2.0
                    // 0.0" becomes Point32(1.5, -2.0, 0.0), which is the format saveToXml writes.
                    float scale = Float.parseFloat(XmlUtil.getChildText(xmlE, strings[22]));
                    String[] coordText = XmlUtil.getChildText(xmlE, strings[6]).split(" ");
                    double x = Double.parseDouble(coordText[0].trim());
                    double y = Double.parseDouble(coordText[1].trim());
                    double z = Double.parseDouble(coordText[2].trim());
                    getViewer().setViewpoint(new Services.Point32(x, y, z), null, scale);
                }
            }
        }
        String modelText = XmlUtil.getChildText(xmlE, strings[0]);
        if(modelText != null)
        {
            model.loadModel(modelText, true);
        }
        // Enabled only when the status text matches that entry exactly; any other value disables
        // the editor.
        setEnabled(status.equals(strings[11]));
    }

    /**
     * Writes one element under parentE that holds the node, status, view mode, zoom and position
     * (site view only), and the model name.
     */
    public void saveToXml(Document xmlDoc, Element parentE)
    {
        Element pageE = xmlDoc.createElement(strings[13]);
        parentE.appendChild(pageE);
        /*
         * Save the current node
         */
        App2.getInstance().writeNode(pageE, this.node);
        String statusText = isEnabled() ? strings[28] : strings[3];
        Element statusE = xmlDoc.createElement(strings[8]);
        statusE.appendChild(xmlDoc.createTextNode(statusText));
        pageE.appendChild(statusE);
        String viewMode = null;
        if(getActiveView() instanceof SiteView)
            viewMode = strings[18];
        else
            viewMode = strings[26];
        Element viewE = xmlDoc.createElement(strings[5]);
        viewE.appendChild(xmlDoc.createTextNode(viewMode));
        pageE.appendChild(viewE);
        if(getActiveView() instanceof SiteView)
        {
            SiteView view = (SiteView)getActiveView();
            // Rounds to three decimals, e.g. zoom 1.23456 gives round(1234.56) = 1235, which
            // divided by 1000 is 1.235.
            float zoom = Math.round(view.getZoom() * 1000.0) / 1000.0F;
            Services.Point32 coord = view.getCamera().getPosition(null);
            float xCoord = Math.round(coord.x * 1000.0) / 1000.0F;
            float yCoord = Math.round(coord.y * 1000.0) / 1000.0F;
            float zCoord = Math.round(coord.z * 1000.0) / 1000.0F;
            Element zoomE = xmlDoc.createElement(strings[12]);
            zoomE.appendChild(xmlDoc.createTextNode(String.valueOf(zoom)));
            pageE.appendChild(zoomE);
            Element focusE = xmlDoc.createElement(strings[2]);
            focusE.appendChild(xmlDoc.createTextNode(String.valueOf(xCoord) + " " + String.valueOf(yCoord) + " " + String.valueOf(zCoord)));
            pageE.appendChild(focusE);
        }
        String modelName = model.getModelName();
        // A model element is written only for a non-empty model name.
        if(modelName != null && !modelName.equals(""))
        {
            Element modelE = xmlDoc.createElement(strings[25]);
            modelE.appendChild(xmlDoc.createTextNode(String.valueOf(modelName)));
            pageE.appendChild(modelE);
        }
    }

    /**
     * Formats the converter name together with the node title only when several converters exist;
     * otherwise returns the title, and returns an empty string when there is no node.
     */
    @NonNull
    public String getDisplayName()
    {
        Image2 node = getNode();
        if(node != null)
        {
            String nodeTitle = node.getTitle();
            if(App2.hasMultipleConverters())
            {
                CoordinateConverter converter = App2.findConverter((Object)node);
                return String.format(strings[15], converter.getName(), nodeTitle);
            }
            return nodeTitle;
        }
        return "";
    }

    /**
     * Set by the static block to a two-element array whose entries are never filled in this class.
     */
    private static Logger3[] sharedItems;


    public static void setSharedItems(Logger3[] loggers) {  sharedItems = loggers; }


    public static Logger3[] getSharedItems(){ return sharedItems;}

    /**
     * Twenty-nine entries, all filled by the static block before any instance exists.
     */
    private static final String[]strings;

    /*
     * Decodes the string table of this class
     */
    static
    {
        String[] decoded = new String[29];
        int count = 0;
        setSharedItems(new Logger3[2]);
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk length is fixed; after each chunk, the character that follows gives the
        // length of the next chunk.
        char chunkLength = 14;
        int offset = -1;
        int key = 119;
        boolean lastBlock = false;
        while(true)
        {
            // Offset starts at -1 and is advanced before each read, so the length character itself
            // is skipped.
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // the first character is always decoded
            do
            {
                int mask;
                switch(index % 7)
                {
                    case 0:
                        mask = '$';
                        break;
                    case 1:
                        mask = '<';
                        break;
                    case 2:
                        mask = '\'';
                        break;
                    case 3:
                        mask = '\004';
                        break;
                    case 4:
                        mask = '\033';
                        break;
                    case 5:
                        mask = 'o';
                        break;
                    default:
                        mask = '/';
                        break;
                }
                // Each character is XORed with the key combined with one of seven masks, chosen by
                // the character's position within the chunk.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            }
            while(index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if(offset < encodedLength)
            {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // A second block is then decoded with its own key and first chunk length, and the loop
            // ends after that block.
            if(lastBlock)
                break;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '&';
            offset = -1;
            key = 57;
            lastBlock = true;
        }
        strings = decoded;
    }
}
