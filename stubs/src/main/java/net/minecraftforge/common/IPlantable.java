// Stand-in for Forge's IPlantable: the plant asking Block.canSustainPlant (no members are called).
package net.minecraftforge.common;

public interface IPlantable {
}
