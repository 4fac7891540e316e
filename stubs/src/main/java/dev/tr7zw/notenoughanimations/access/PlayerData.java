// Stand-in for NotEnoughAnimations' PlayerData: what NotEnoughAnimations keeps for each player it animates.
package dev.tr7zw.notenoughanimations.access;

public interface PlayerData {
}
