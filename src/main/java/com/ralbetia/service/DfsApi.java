package com.ralbetia.service;

import com.ralbetia.enums.DfsAlgoType;
import com.ralbetia.model.CommonQueryResult;
import com.ralbetia.model.DfsAlgoConvertedResult;
import com.ralbetia.model.DfsParameterDto;
import com.ralbetia.model.DfsParameterResult;
import com.ralbetia.model.DfsQueryParamResult;
import com.ralbetia.model.DfsRespnose;
import com.ralbetia.model.DfsSignedParameterDto;
import com.ralbetia.model.GfidDto;
import com.ralbetia.model.GfidResult;
import com.ralbetia.model.OptResult;
import com.ralbetia.model.SeedIdxDto;
import com.ralbetia.model.SysPAddressResult;
import com.ralbetia.model.SysTimeResult;
import com.ralbetia.model.UploadDto;
import com.ralbetia.model.UploadResult;

/**
 * Client for the storage service. Every call takes the base host and appends a path from
 * DfsApiUrl, so host must not end with the path itself. Responses come back as DfsRespnose
 * envelopes; a code of 0 is treated as success by callers in this package.
 */
public interface DfsApi {

	/**
	 * 
	 * @param host      BFS host.
	 * @param uploadDto upload params {@link UploadDto}
	 * @return
	 * @throws Exception
	 * @desc Upload file by path. an existing file is not uploaded again.
	 */
	public DfsRespnose<UploadResult> upload(String host, UploadDto uploadDto) throws Exception;

	/**
	 * 
	 * @param host       BFS host.
	 * @param dgst       file_id.
	 * @param targetPath file save direcotory.
	 * @param targetFile file name.
	 * @return
	 * @desc download file by file_id and save to target location.
	 */
	public String download(String host, String dgst, String targetPath, String targetFile) throws Exception;

	/**
	 * 
	 * @param host       BFS host.
	 * @param afid       file_id from upload response.
	 * @param seedIdxDto seed-afid params {@link SeedIdxDto}
	 * @return
	 * @desc create seed idx. only the seed algo type is accepted.
	 */
	public DfsRespnose<OptResult> makeSeedIdx(String host, String afid, SeedIdxDto seedIdxDto) throws Exception;

	/**
	 * 
	 * @param host    BFS host.
	 * @param gfidDto {@link GfidDto}
	 * @return
	 * @desc create agfid.
	 */
	public DfsRespnose<GfidResult> createAgfid(String host, GfidDto gfidDto) throws Exception;

	/**
	 * <pre>
	 *   this api for you to create common algo idx.
	 *   you call this api by give file id and algotype.
	 *   you can create sha1/sha256/sha512/md5/afid-lite/afid-mini one.
	 * </pre>
	 * 
	 * @param host     BFS host.
	 * @param afid     file_id from upload response.
	 * @param algoType {@link DfsAlgoType}
	 * @return
	 * @desc create common idx.
	 */
	public DfsRespnose<OptResult> createCommonIdx(String host, String afid, DfsAlgoType algoType) throws Exception;

	/**
	 * 
	 * @param host             BFS host.
	 * @param afid             file_id from upload response.
	 * @param expiredTimeStamp 'time_stamp_expired' passby.
	 * @return
	 * @desc this api can renew the bfs file alive time. after this params update.
	 *       the file will be deleted at 'expiredTimeStamp'
	 */
	public DfsRespnose<DfsParameterResult> renewBfsExpiredTime(String host, String afid, String expiredTimeStamp)
			throws Exception;

	/**
	 * @param host   BFS host.
	 * @param afid   afid, must be an encrypted one.
	 * @param params {@link DfsParameterDto}
	 * @return
	 * @desc this API for you to update bfs metadata by afid.
	 */
	public DfsRespnose<DfsParameterResult> updateBfsEncryptedParameter(String host, String afid, DfsParameterDto params)
			throws Exception;

	/**
	 * <br>
	 * <pre>
	 *   the request params only support [timestampexpired, afid]. 
	 * </pre>
	 * 
	 * @param host   BFS host.
	 * @param agfid  file_id.
	 * @param params {@link DfsParameterDto}
	 * @return
	 * @desc update the agfid parameter.
	 */
	public DfsRespnose<DfsParameterResult> updateGfsParameter(String host, String agfid, DfsParameterDto params)
			throws Exception;

	/**
	 * @desc update gfs parameter.for encrypted agfid.
	 * @param host
	 * @param agfid
	 * @param signParams
	 * @return
	 * @throws Exception
	 */
	public DfsRespnose<DfsParameterResult> updateGfsSignedParameter(String host, String agfid,
			DfsSignedParameterDto signParams) throws Exception;

	/**
	 * @desc Check the storage node time.
	 * 
	 * @param host BFS host.
	 * @return
	 */
	public DfsRespnose<SysTimeResult> getServerTime(String host) throws Exception;

	/**
	 * @desc get pnode address and pnode-id
	 * @param host
	 * @return
	 * @throws Exception
	 */
	public DfsRespnose<SysPAddressResult> listPNodeAddresses(String host) throws Exception;

	/**
	 * @param host BFS host.
	 * @param dgst file digest.
	 * @return
	 * @desc this API for you to query the file by its digest.
	 */
	public DfsRespnose<CommonQueryResult> queryByDgst(String host, String dgst) throws Exception;

	/**
	 * @param queryId       afid
	 * @param parameterName parameter name
	 * @return
	 * @desc this API for you to query bfs metadata by afid,then will return param
	 *       to you corresponding the parameter-name. <br>
	 *       param {@link DfsParams}
	 */
	public DfsRespnose<DfsQueryParamResult> queryDfsParams(String host, String queryId, String parameterName)
			throws Exception;

	/**
	 * @param queryId       agfid
	 * @param parameterName parameter name
	 * @return
	 * @desc this API for you to query gfs metadata by agfid,then will return param
	 *       to you corresponding the parameter-name.<br>
	 *       param {@link DfsParams}
	 */
	public DfsRespnose<DfsParameterResult> queryAgfsParams(String host, String queryId, String parameterName)
			throws Exception;

	/**
	 * @desc query afid to common algo such as below:
	 * @param host
	 * @return
	 * @throws Exception
	 * 
	 *       <pre>
	 *           {@link DfsAlgoType}
	 *           SHA256/SHA512/SHA1/MD5/AFID_LITE/AFID_MINI
	 * </pre>
	 */
	public DfsRespnose<DfsAlgoConvertedResult> convertAfid2dgst(String host, String afid, String algoType)
			throws Exception;

}
