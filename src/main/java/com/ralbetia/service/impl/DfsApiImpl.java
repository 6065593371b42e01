/*
 * Each method is a thin client for one remote storage endpoint. It builds a URL by appending a
 * DfsApiUrl path, with ids filled in by String.format, to the caller's host. It then sends GET,
 * POST or PUT through HttpClientUtil and parses the JSON reply with fastjson into a DfsRespnose of
 * the matching result type. The class holds no state. upload first calls queryByDgst so that a
 * file the server already holds is not sent again. Several methods check their arguments and throw
 * IllegalArgumentException before any request is made.
 */
package com.ralbetia.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralbetia.common.http.HttpClientUtil;
import com.ralbetia.dict.DfsDict;
import com.ralbetia.enums.DfsAlgoType;
import com.ralbetia.enums.DfsApiUrl;
import com.ralbetia.enums.DfsParams;
import com.ralbetia.enums.EncryptedType;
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
import com.ralbetia.service.DfsApi;
import com.ralbetia.utils.LargeFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DfsApiImpl implements DfsApi {

	@Override
	public DfsRespnose<UploadResult> upload(String host, UploadDto uploadDto) throws Exception {
		String url = host + DfsApiUrl.UPLOAD;
		Map<String, String> params = new HashMap<>();
		// days goes into the form only when it is positive, so zero or a negative count leaves the
		// field out entirely.
		if (uploadDto.getDays() > 0) {
			params.put("days", String.valueOf(uploadDto.getDays()));
		}
		if (StringUtils.isNotBlank(uploadDto.getAsympubkey())) {
			params.put("asympubkey", uploadDto.getAsympubkey());
		}
		// Unlike the asympubkey check, this is not a blank check, so a whitespace-only sympassen
		// is still sent.
		if (uploadDto.getSympassen() != null && !"".equals(uploadDto.getSympassen())) {
			params.put("sympassen", uploadDto.getSympassen());
		}
		if (uploadDto.getEncryptedType() != null) {
			params.put("encryptedType", uploadDto.getEncryptedType().getType());
		}

		// only check for an existing file when the upload is not asymmetric-only
		boolean checkExistsFlag = false;
		// Worked cases: a blank asympubkey gives true; an asympubkey together with a non-blank
		// sympassen gives true; an asympubkey with a blank sympassen leaves the flag false and
		// goes straight to the POST.
		if (StringUtils.isBlank(uploadDto.getAsympubkey())) {
			checkExistsFlag = true;
		} else {
			if (StringUtils.isNotBlank(uploadDto.getAsympubkey()) && StringUtils.isNotBlank(uploadDto.getSympassen())) {
				checkExistsFlag = true;
			}
		}

		long start = System.currentTimeMillis();
		if (checkExistsFlag) {
			// The afid is computed on the client from the file at the upload path, and that same
			// value is used as the dgst for the existence query.
			String afid = LargeFileUtils.getAfid(uploadDto.getUploadFilePath());
			// Only FileNotFoundException is swallowed, so a missing file falls through to the
			// multipart POST; any other failure from the query propagates to the caller.
			try {
				DfsRespnose<CommonQueryResult> resp = this.queryByDgst(host, afid);

				// The upload is skipped only when all three conditions hold: code 0, the exist
				// flag, and a non-blank afid in the reply. Any other reply leads to a real upload.
				if (resp.getCode() == 0 && resp.getData().isExist()
						&& StringUtils.isNotBlank(resp.getData().getAfid())) {

					DfsRespnose<UploadResult> uploadResponse = new DfsRespnose<>();
					UploadResult upResp = new UploadResult();
					// The synthesized reply carries the locally computed afid, not one from the
					// server, and sets exist to true so callers can tell a skipped upload from a
					// fresh one.
					upResp.setAfid(afid);
					upResp.setExist(true);
					uploadResponse.setData(upResp);
					uploadResponse.setCode(0);
					uploadResponse.setMsg("file is already exists.");
					long costCheck = System.currentTimeMillis() - start;
					System.out.println("costcheck=" + costCheck);
					return uploadResponse;
				}
			} catch (FileNotFoundException ex) {
				// ignore e
			}
		}

		List<File> uploadFiles = new ArrayList<>();
		File file = new File(uploadDto.getUploadFilePath());
		uploadFiles.add(file);
		// The request is a multipart POST of the single file together with whichever optional form
		// fields were set above.
		String result = HttpClientUtil.sendHttpPost(url, params, uploadFiles);
		DfsRespnose<UploadResult> uploadResponse = JSON.parseObject(result,
				new TypeReference<DfsRespnose<UploadResult>>() {
				});
		return uploadResponse;
	}

	@Override
	public String download(String host, String dgst, String targetPath, String targetFile) throws Exception {
		String url = host + String.format(DfsApiUrl.DOWNLOAD_BY_DGST.getUrl(), dgst);
		// When a target name is given, it is put into the download URL and also used as the local
		// file name. Otherwise the file is saved under the dgst; for example, path "/tmp" with
		// dgst "abc" gives "/tmp" + File.separator + "abc".
		if (targetFile != null && targetFile.length() > 0) {
			url = host + String.format(DfsApiUrl.DOWNLOAD_WITH_FILE_NAME.getUrl(), dgst, targetFile);
		} else {
			targetFile = dgst;
		}
		String downloadFilePath = targetPath + File.separator + targetFile;
		System.out.println("save download file =" + downloadFilePath);
		return HttpClientUtil.download(url, downloadFilePath);
	}

	@Override
	public DfsRespnose<OptResult> makeSeedIdx(String host, String rawAfid, SeedIdxDto seedIdxDto) throws Exception {
		String url = host + String.format(DfsApiUrl.CREATE_IDX_SEED.getUrl(), rawAfid);

		Map<String, String> params = new HashMap<>();
		// Only SEED_AFID_TYPE is accepted, compared case-insensitively by its algo string. A null
		// or different altype skips the request and reaches the throw below.
		if (seedIdxDto.getAltype() != null && DfsAlgoType.SEED_AFID_TYPE.getAlgoType()
				.equalsIgnoreCase(seedIdxDto.getAltype().getAlgoType())) {
			params.put("algotype", seedIdxDto.getAltype().getAlgoType());
			// The seed digest travels in the JSON body next to algotype, while the raw afid is
			// part of the URL path.
			params.put("dgst", seedIdxDto.getDgstValue());

			String body = HttpClientUtil.sendHttpPostJson(url, JSON.toJSONString(params));
			DfsRespnose<OptResult> optResponse = JSON.parseObject(body, new TypeReference<DfsRespnose<OptResult>>() {
			});
			return optResponse;
		}
		throw new IllegalArgumentException("illegal algoType for raw-seed.");
	}

	@Override
	public DfsRespnose<CommonQueryResult> queryByDgst(String host, String dgst) throws Exception {
		String url = host + String.format(DfsApiUrl.QUERY_BY_DGST.getUrl(), dgst);
		String body = HttpClientUtil.sendHttpGet(url);
		DfsRespnose<CommonQueryResult> queryResponse = JSON.parseObject(body,
				new TypeReference<DfsRespnose<CommonQueryResult>>() {
				});
		return queryResponse;
	}

	@Override
	public DfsRespnose<GfidResult> createAgfid(String host, GfidDto gfidDto) throws Exception {
		String url = host + DfsApiUrl.CREATE_GFS_ID.getUrl();

		String resultBody;
		// With RSA as the asymmetric algorithm, the caller's dto is posted as JSON. In every other
		// case, including a null asymalgo, a fresh empty GfidDto is serialized instead, so none of
		// the caller's fields are sent.
		if (gfidDto.getAsymalgo() != null && EncryptedType.RSA.getType().equals(gfidDto.getAsymalgo().getType())) {
			resultBody = HttpClientUtil.sendHttpPostJson(url, JSON.toJSONString(gfidDto));
		} else {
			resultBody = HttpClientUtil.sendHttpPost(url, JSON.toJSONString(new GfidDto()));
		}

		DfsRespnose<GfidResult> gfidResponse = JSON.parseObject(resultBody,
				new TypeReference<DfsRespnose<GfidResult>>() {
				});
		return gfidResponse;
	}

	@Override
	public DfsRespnose<OptResult> createCommonIdx(String host, String afid, DfsAlgoType algoType) throws Exception {

		if (algoType != null) {
			// Only these six algorithm types are allowed. A null type or any other enum value,
			// such as the seed type, falls through to the IllegalArgumentException.
			if (algoType == DfsAlgoType.SHA256 || algoType == DfsAlgoType.SHA512 || algoType == DfsAlgoType.MD5
					|| algoType == DfsAlgoType.SHA1 || algoType == DfsAlgoType.AFID_LITE
					|| algoType == DfsAlgoType.AFID_MINI) {

				String url = host + String.format(DfsApiUrl.CREATE_IDX_DGST.getUrl(), afid, algoType.getAlgoType());
				// This POST has no body; the afid and the algorithm string are both part of the
				// URL.
				String resultBody = HttpClientUtil.sendHttpPost(url);

				DfsRespnose<OptResult> idxResponse = JSON.parseObject(resultBody,
						new TypeReference<DfsRespnose<OptResult>>() {
						});
				return idxResponse;
			}
		}
		throw new IllegalArgumentException("invalid params. must common algo type.");

	}

	@Override
	public DfsRespnose<DfsParameterResult> renewBfsExpiredTime(String host, String afid, String expiredTimeStamp)
			throws Exception {
		String url = host + String.format(DfsApiUrl.UPDATE_BFS_EXPIRED.getUrl(), afid);
		Map<String, String> params = new HashMap<>();
		// The PUT body is a one-entry JSON object keyed by the TIME_STAMP_EXPIRED parameter name,
		// and the timestamp string is passed through unchanged.
		params.put(DfsParams.TIME_STAMP_EXPIRED.getName(), expiredTimeStamp);
		String jsonParams = JSON.toJSONString(params);
		String resultBody = HttpClientUtil.sendHttpPutJson(url, jsonParams);
		DfsRespnose<DfsParameterResult> dfsParameterResponse = JSON.parseObject(resultBody,
				new TypeReference<DfsRespnose<DfsParameterResult>>() {
				});
		return dfsParameterResponse;
	}

	@Override
	public DfsRespnose<DfsParameterResult> updateBfsEncryptedParameter(String host, String afid, DfsParameterDto params)
			throws Exception {
		String url = host + String.format(DfsApiUrl.UPDATE_BFS_PARAMS.getUrl(), afid);
		// The afid must start with the encrypted-id prefix. The URL is built first, but the check
		// still runs before any request is sent.
		if (!afid.startsWith(DfsDict.AFID_ENCRYPT_PREFIX_V1)) {
			throw new IllegalArgumentException("illegal afid.Must be a encrypted one.");
		}
		String jsonParams = JSON.toJSONString(params);
		String resultBody = HttpClientUtil.sendHttpPutJson(url, jsonParams);
		DfsRespnose<DfsParameterResult> dfsParameterResponse = JSON.parseObject(resultBody,
				new TypeReference<DfsRespnose<DfsParameterResult>>() {
				});
		return dfsParameterResponse;
	}

	@Override
	public DfsRespnose<DfsParameterResult> updateGfsParameter(String host, String agfid, DfsParameterDto params)
			throws Exception {
		String url = host + String.format(DfsApiUrl.UPDATE_GFS_NO_EN.getUrl(), agfid);
		// parameterName must equal one of exactly two names, compared case-sensitively. A null
		// name matches neither and is rejected.
		if (DfsParams.TIME_STAMP_EXPIRED.getName().equals(params.getParameterName())
				|| DfsParams.AFID.getName().equals(params.getParameterName())) {

			// The whole DfsParameterDto is serialized as the PUT body, not only the checked name.
			String jsonParams = JSON.toJSONString(params);
			String resultBody = HttpClientUtil.sendHttpPutJson(url, jsonParams);
			DfsRespnose<DfsParameterResult> dfsParameterResponse = JSON.parseObject(resultBody,
					new TypeReference<DfsRespnose<DfsParameterResult>>() {
					});
			return dfsParameterResponse;
		}
		throw new IllegalArgumentException("illegal parameterName.");
	}

	@Override
	public DfsRespnose<DfsParameterResult> updateGfsSignedParameter(String host, String agfid,
			DfsSignedParameterDto params) throws Exception {
		String url = host + String.format(DfsApiUrl.UPDATE_GFS_ENCRYPTED.getUrl(), agfid);
		// The same encrypted-prefix rule used for afids in updateBfsEncryptedParameter is applied
		// here to the agfid.
		if (!agfid.startsWith(DfsDict.AFID_ENCRYPT_PREFIX_V1)) {
			throw new IllegalArgumentException("illegal agfid.Must be a encrypted one.");
		}
		// The signed dto is serialized as it is; no signature is created or checked on the client.
		String jsonParams = JSON.toJSONString(params);
		String resultBody = HttpClientUtil.sendHttpPutJson(url, jsonParams);
		DfsRespnose<DfsParameterResult> dfsParameterResponse = JSON.parseObject(resultBody,
				new TypeReference<DfsRespnose<DfsParameterResult>>() {
				});
		return dfsParameterResponse;
	}

	@Override
	public DfsRespnose<SysTimeResult> getServerTime(String host) throws Exception {
		// A plain GET with no parameters; the reply is parsed as SysTimeResult.
		String url = host + DfsApiUrl.SYS_QUERY_TIME.getUrl();
		String resultBody = HttpClientUtil.sendHttpGet(url);
		DfsRespnose<SysTimeResult> timeResultResp = JSON.parseObject(resultBody,
				new TypeReference<DfsRespnose<SysTimeResult>>() {
				});
		return timeResultResp;
	}

	@Override
	public DfsRespnose<SysPAddressResult> listPNodeAddresses(String host) throws Exception {
		// A GET with no parameters that returns the node address list.
		String url = host + DfsApiUrl.PN_ADDRESS.getUrl();
		String resultBody = HttpClientUtil.sendHttpGet(url);
		DfsRespnose<SysPAddressResult> addressResp = JSON.parseObject(resultBody,
				new TypeReference<DfsRespnose<SysPAddressResult>>() {
				});
		return addressResp;
	}

	@Override
	public DfsRespnose<DfsQueryParamResult> queryDfsParams(String host, String queryId, String parameterName)
			throws Exception {
		// queryId and parameterName are substituted into the URL in that order and are not
		// validated on the client.
		String url = host + String.format(DfsApiUrl.QUERY_DFS_PARAMS.getUrl(), queryId, parameterName);
		String resultBody = HttpClientUtil.sendHttpGet(url);
		DfsRespnose<DfsQueryParamResult> paramResp = JSON.parseObject(resultBody,
				new TypeReference<DfsRespnose<DfsQueryParamResult>>() {
				});
		return paramResp;

	}

	@Override
	public DfsRespnose<DfsParameterResult> queryAgfsParams(String host, String queryId, String parameterName)
			throws Exception {
		// Mirrors queryDfsParams against the GFS endpoint, but the reply is parsed as
		// DfsParameterResult rather than DfsQueryParamResult.
		String url = host + String.format(DfsApiUrl.QUERY_GFS_PARAMS.getUrl(), queryId, parameterName);
		String resultBody = HttpClientUtil.sendHttpGet(url);
		DfsRespnose<DfsParameterResult> paramResp = JSON.parseObject(resultBody,
				new TypeReference<DfsRespnose<DfsParameterResult>>() {
				});
		return paramResp;
	}

	@Override
	public DfsRespnose<DfsAlgoConvertedResult> convertAfid2dgst(String host, String afid, String algoType)
			throws Exception {
		// The algoType string is placed in the URL unchecked, unlike createCommonIdx, which limits
		// it to six enum values.
		String url = host + String.format(DfsApiUrl.QUERY_DGST_BY_AFID.getUrl(), afid, algoType);
		String resultBody = HttpClientUtil.sendHttpGet(url);
		DfsRespnose<DfsAlgoConvertedResult> paramResp = JSON.parseObject(resultBody,
				new TypeReference<DfsRespnose<DfsAlgoConvertedResult>>() {
				});
		return paramResp;
	}

}
