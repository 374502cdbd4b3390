package unnamed;

/**
 * Typing in the save folder field marks the folder as changed and checks it, as in the cache folder field (the
 * dialog keeps one flag for both).
 */
class SavePathKeyListener extends CachePathKeyListener
{
    SavePathKeyListener(PreferencesDialog owner)
    {
        super(owner);
    }
}
