package config;

/**
 * Which points a tree's filter keeps when a node is full.
 */
public enum FilterType {
	/** The points of best quality: those that come first in their scan. */
	octreeFilterPointQuality
}
