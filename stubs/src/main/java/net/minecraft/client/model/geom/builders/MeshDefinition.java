// Stand-in for the game's mesh definition: holds the root part definition.
package net.minecraft.client.model.geom.builders;

import java.util.List;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of(), PartPose.offset(0F, 0F, 0F));

    public PartDefinition getRoot() {
        return root;
    }
}
