package cn.lorriren.repository.persistent;

import java.util.List;

import cn.lorriren.domain.people.entity.ClusterCenter;

/**
 * A person the user marked in a space: name, cover, relation, state, and the face clusters it
 * joins with their centers. Plain holder with public fields.
 */
public class DbPeopleMark {
    public long id;
    public String name;
    public String coverImage;
    public String relation;
    public int status;
    public List<ClusterCenter> centers;
    public List<Long> clusters;
}
